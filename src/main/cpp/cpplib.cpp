// Native keys of JEE Papers, loaded by com.cyrilio.jeepapers.MainActivity (System.loadLibrary("cpplib")).
#include <jni.h>

// Password of the content archives (FileUtils opens them with SConstants.packer).
// The CDN's password is not part of this source; the sample archives carry none.
static const char PACKER[] = "";
// Second key (SConstants.packerN).
static const char PACKER_N[] = "";

extern "C" {

JNIEXPORT jstring JNICALL
Java_com_cyrilio_jeepapers_MainActivity_getPacker(JNIEnv *env, jobject) {
    return env->NewStringUTF(PACKER);
}

JNIEXPORT jstring JNICALL
Java_com_cyrilio_jeepapers_MainActivity_getPackerN(JNIEnv *env, jobject) {
    return env->NewStringUTF(PACKER_N);
}

// Tells whether signatureHash (SignatureUtils.getAppSignature) is the release signing
// certificate's. That certificate's hash is not part of this source, so no hash matches.
JNIEXPORT jboolean JNICALL
Java_com_cyrilio_jeepapers_MainActivity_boolMethod(JNIEnv *, jobject, jint /* signatureHash */) {
    return JNI_FALSE;
}

}
