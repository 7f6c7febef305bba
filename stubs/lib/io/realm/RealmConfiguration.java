// Stand-in for Realm's RealmConfiguration (Realm's native library cannot load on the JVM):
// names a Realm file and the 64-byte key it is encrypted with. Only the members the app calls.
package io.realm;

public class RealmConfiguration {
    final String fileName;
    final byte[] key;

    RealmConfiguration(String fileName, byte[] key) {
        this.fileName = fileName;
        this.key = key;
    }

    public static class Builder {
        private byte[] key;

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes");
            }
            this.key = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm", key);
        }
    }
}
