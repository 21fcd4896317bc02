/*
 * Stand-in for the maker's native library libihuizhisdkjni, which JNIClinet loads.
 * getRequestUrl joins the pay host and the request's path into its URL. The key functions are
 * only called when HuiZhi_GameCenter.isOursApp() is true, which the shipped settings avoid;
 * they hold no key and answer "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jstring empty(JNIEnv *env) {
	return (*env)->NewStringUTF(env, "");
}

/* getRequestUrl(path, host): host + "/" + path */
JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_getRequestUrl(JNIEnv *env,
		jclass cls, jstring path, jstring host) {
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	const char *h = (*env)->GetStringUTFChars(env, host, NULL);
	char *url = malloc(strlen(h) + strlen(p) + 2);
	jstring result;
	strcpy(url, h);
	strcat(url, "/");
	strcat(url, p);
	result = (*env)->NewStringUTF(env, url);
	free(url);
	(*env)->ReleaseStringUTFChars(env, path, p);
	(*env)->ReleaseStringUTFChars(env, host, h);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_getPublicKey(JNIEnv *env,
		jclass cls) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_getPrivateKey(JNIEnv *env,
		jclass cls) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_getSecretKey(JNIEnv *env,
		jclass cls) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_getIMEIIMSI(JNIEnv *env,
		jclass cls, jstring str) {
	return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_pellaria_zjh_config_JNIClinet_checkApk(JNIEnv *env,
		jclass cls, jobject context, jstring appKey, jstring signServerIp,
		jstring signServerPort, jstring tape) {
	return empty(env);
}
