/*
 * Stands for the Travel Safely SDK's native library ts_data (SyriVo.getDevApi/getLiveApi), which
 * cannot be had here. Both return the TS service's base address from a setting: the Java system
 * property ts.api.url, else the environment variable TS_API_URL (null when neither is set); runs
 * point it at the local server replacement (stubs/server). It holds no address of its own.
 * Built by the pom (gcc) into target/native/libts_data.so.
 */
#include <jni.h>
#include <stdlib.h>

static jstring api(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "ts.api.url"));
    if (value != NULL) return value;
    const char *url = getenv("TS_API_URL");
    return url != NULL ? (*env)->NewStringUTF(env, url) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_calvebex_syrivo_lib_utils_SyriVo_getDevApi(JNIEnv *env, jobject self) {
    return api(env);
}

JNIEXPORT jstring JNICALL Java_com_calvebex_syrivo_lib_utils_SyriVo_getLiveApi(JNIEnv *env, jobject self) {
    return api(env);
}
