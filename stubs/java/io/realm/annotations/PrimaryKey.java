// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. Marks the field of a model whose value is unique among the
// stored objects of that model (see Realm.copyToRealm).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
