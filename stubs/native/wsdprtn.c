/*
 * Stand-in for libwsdprtn, the native library behind jp.co.ixnerex.drm.android.proton.Trans, which
 * talks to the rights server and can't be had. It contacts nothing and always refuses: first and
 * next answer 403 with no Location and no body, which app.stream.RightsHttp returns as a response
 * that is not a success and has no URL, so drm.webview.RightsSessionHandler ends it as REJECTED.
 */
#include <jni.h>

static jobject refusal(JNIEnv *env)
{
	jclass cls = (*env)->FindClass(env, "jp/co/ixnerex/drm/android/proton/UrlTask$Response");
	if (cls == NULL) {
		return NULL;
	}
	jmethodID create = (*env)->GetStaticMethodID(env, cls, "create",
		"(ILjava/lang/String;[B)Ljp/co/ixnerex/drm/android/proton/UrlTask$Response;");
	if (create == NULL) {
		return NULL;
	}
	return (*env)->CallStaticObjectMethod(env, cls, create, (jint) 403, NULL, NULL);
}

JNIEXPORT jobject JNICALL Java_jp_co_ixnerex_drm_android_proton_Trans_first(JNIEnv *env, jobject self, jstring url)
{
	return refusal(env);
}

JNIEXPORT jobject JNICALL Java_jp_co_ixnerex_drm_android_proton_Trans_next(JNIEnv *env, jobject self, jstring url)
{
	return refusal(env);
}
