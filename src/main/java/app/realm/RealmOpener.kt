/*
 * Opens the default Realm and falls back to an encrypted configuration when getting the default
 * instance throws. The key is stored in SecureStorage under "realmKey" as the text form of the
 * byte array. With no stored key, a random key is made and any existing file for that
 * configuration is deleted. With a stored key, the Realm is opened once to test the key. If that
 * test fails, the "lastUpdateLotteryMaster" entry is removed and the file is deleted, so the
 * database restarts empty under the same key.
 */
package app.realm

import android.content.Context

import app.security.SecureStorage

import io.realm.Realm
import io.realm.RealmConfiguration

import java.security.SecureRandom

open class RealmOpener {

    fun openRealm(context: Context): Realm {
        return try {
            Realm.getDefaultInstance()
        } catch (e: Exception) {
            // The key is 64 bytes, which is the length Realm's encryptionKey requires.
            var key = ByteArray(64)
            if (SecureStorage.companion.getString(context, "realmKey").isNullOrEmpty()) {
                val random = SecureRandom()
                random.nextBytes(key)
                val realmConfig = RealmConfiguration.Builder()
                    .encryptionKey(key)
                    .build()
                // Any file already at this configuration's path is removed, because a freshly
                // generated key could not read it.
                Realm.deleteRealm(realmConfig)
                Realm.setDefaultConfiguration(realmConfig)
                // contentToString saves text such as "[12, -3, 7]", which the else branch parses
                // back into bytes.
                SecureStorage.companion.putString(context, "realmKey", key.contentToString())
                Realm.getDefaultInstance()
            } else {
                val realmKeySecure = SecureStorage.companion.getString(context, "realmKey")
                // Stripping the brackets and splitting on ", " turns "[12, -3, 7]" into "12", "-3"
                // and "7", and each is then converted with toByte.
                val realmKeyArray = realmKeySecure.substring(1, realmKeySecure.length - 1).split(", ")
                key = ByteArray(realmKeyArray.size)
                for (i in realmKeyArray.indices) {
                    key[i] = realmKeyArray[i].toByte()
                }
                try {
                    //Password is correct and Realm can be open.
                    val realmConfig = RealmConfiguration.Builder()
                        .encryptionKey(key)
                        .build() //we have to specify encryption key
                    // Opening and closing at once only tests whether the key decrypts the file;
                    // the default instance is opened again below.
                    Realm.getInstance(realmConfig).close()
                    Realm.setDefaultConfiguration(realmConfig)
                } catch (e: Exception) {
                    //Password is wrong and Realm throws
                    SecureStorage.companion.remove(context, "lastUpdateLotteryMaster")
                    val config = RealmConfiguration.Builder()
                        .encryptionKey(key)
                        .build() //we have to specify encryption key
                    Realm.deleteRealm(config)
                    Realm.setDefaultConfiguration(config)
                }
                Realm.getDefaultInstance()
            }
        }
    }
}
