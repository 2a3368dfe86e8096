/* Stand-in for the device's touch panel library writeevent. */
#include <jni.h>

static jint off; /* 1 while the panel is off; it starts on */

JNIEXPORT jint JNICALL Java_com_elvator_phoneapp_dm2017_Dm2017Lib_setTPon(JNIEnv *env, jobject self) {
    off = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_elvator_phoneapp_dm2017_Dm2017Lib_setTPoff(JNIEnv *env, jobject self) {
    off = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_elvator_phoneapp_dm2017_Dm2017Lib_getTPState(JNIEnv *env, jobject self) {
    return off;
}
