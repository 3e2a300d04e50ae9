package com.pririvia.hsexitapp.until;

/**
 * One field of a form request.
 */
public class NameValue {
    public String Name;
    public String Value;

    public NameValue(String name, String value) {
        this.Name = name;
        this.Value = value;
    }
}
