/*
 * The native library "keys" that JniUtils loads. The private RSA key it hands out is not part of these
 * sources, so it returns no key: CryptoUtils then has no RSA decrypt cipher, and everything else works.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_gl_internal_utils_JniUtils_getRsaPrivateKey(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
