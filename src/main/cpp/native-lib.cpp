#include <jni.h>

// API_BASE is the API's base address, given by the build (the api.url property of pom.xml).

extern "C" JNIEXPORT jstring JNICALL
Java_com_TorriNix_SongsofKarismaKapoor_karishmaMainActivity_datamain(JNIEnv *env, jobject) {
    return env->NewStringUTF(API_BASE "latest");
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_TorriNix_SongsofKarismaKapoor_karishmaMainActivity_catdata(JNIEnv *env, jobject) {
    return env->NewStringUTF(API_BASE "categories");
}

extern "C" JNIEXPORT jstring JNICALL
Java_com_TorriNix_SongsofKarismaKapoor_karishmaCategoryActivity_vidcat(JNIEnv *env, jobject) {
    return env->NewStringUTF(API_BASE "videos?cid=");
}
