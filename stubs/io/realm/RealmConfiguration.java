// Stand-in for Realm's RealmConfiguration: the settings a Realm is opened with. The in-memory
// store has no file to migrate, so the schema version and the delete-on-migration choice are only
// kept.
package io.realm;

public class RealmConfiguration {

    private final long mSchemaVersion;
    private final boolean mDeleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        mSchemaVersion = builder.mSchemaVersion;
        mDeleteRealmIfMigrationNeeded = builder.mDeleteRealmIfMigrationNeeded;
    }

    public static class Builder {

        private long mSchemaVersion;
        private boolean mDeleteRealmIfMigrationNeeded;

        /** Realm.init must have run first. */
        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException(
                        "Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder deleteRealmIfMigrationNeeded() {
            mDeleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: "
                        + schemaVersion);
            }
            mSchemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
