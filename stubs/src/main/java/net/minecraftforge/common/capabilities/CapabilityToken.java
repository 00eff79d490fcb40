// Stand-in for the host's net.minecraftforge.common.capabilities.CapabilityToken: names a capability's type.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The type argument given by the anonymous subclass, e.g. com.example.Data. */
    String getType() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType pt)) {
            throw new IllegalStateException("CapabilityToken must be an anonymous subclass with a type argument");
        }
        return pt.getActualTypeArguments()[0].getTypeName();
    }
}
