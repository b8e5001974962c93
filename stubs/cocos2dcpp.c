/*
 * Stand-in for the game's C++ library (cocos2d-x), which is not in this repo. It answers
 * JavaCallCppNativeMethod as the game would show it: by calling back
 * JNIUtil.CppCallJavaMethod(0, "", "<kind> <result>"), so a toast shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_renvanex_jniutil_JNIUtil_JavaCallCppNativeMethod(JNIEnv *env, jclass jniUtil, jint kind, jstring result)
{
    const char *text = (*env)->GetStringUTFChars(env, result, NULL);
    char shown[1024];
    snprintf(shown, sizeof shown, "%d %s", (int) kind, text);
    (*env)->ReleaseStringUTFChars(env, result, text);
    jmethodID call = (*env)->GetStaticMethodID(env, jniUtil, "CppCallJavaMethod", "(ILjava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, jniUtil, call, 0, (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, shown));
}
