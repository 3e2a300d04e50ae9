/*
 * Replacement for kSOAP2's SoapObject, which no registry here serves: a named object holding an
 * ordered list of named properties, each a nested SoapObject or a text value.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String mNamespace;
    private final String mName;
    private final List<String> mPropertyNames = new ArrayList<String>();
    private final List<Object> mPropertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public SoapObject addProperty(String name, Object value) {
        mPropertyNames.add(name);
        mPropertyValues.add(value);
        return this;
    }

    public Object getProperty(int index) {
        return mPropertyValues.get(index);
    }

    public int getPropertyCount() {
        return mPropertyValues.size();
    }

    /**
     * The text of the first property of that name; a RuntimeException when there is none.
     */
    public String getPropertyAsString(String name) {
        int index = mPropertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return String.valueOf(mPropertyValues.get(index));
    }
}
