// A small stand-in for the Realm Java library, because the real one needs a native Android
// library that cannot load on the JVM. The stand-in keeps its objects in memory, where no stored
// schema can go out of date, so a configuration has nothing to set up. Only the members the app
// calls.
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        // Nothing is kept on disk, so no migration is ever needed and nothing is ever deleted.
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
