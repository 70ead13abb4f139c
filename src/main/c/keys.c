/*
 * The native library "keys" that jewellery_AppUtils_RQ loads: each method returns, Base64-encoded as
 * the class expects, an address of the app's server. Here that is the stand-in server of stubs/
 * on this machine (localhost, port 8471).
 */
#include <jni.h>

#define KEY(name, text) \
    JNIEXPORT jstring JNICALL Java_com_renvano_photo_editor_jewellery_library_jewellery_1AppUtils_1RQ_##name( \
            JNIEnv *env, jclass cls) { return (*env)->NewStringUTF(env, text); }

KEY(statusdata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL3N0YXR1cw==")
KEY(updatedata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL3VwZGF0ZQ==")
KEY(appAddata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL21vcmVhcHBzLmpzb24=")
KEY(catdata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL2NhdGVnb3J5Lw==")
KEY(storedata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL3N0aWNrZXJzLmpzb24=")
KEY(nstoredata, "aHR0cDovL2xvY2FsaG9zdDo4NDcxL3N0aWNrZXJzLw==")
