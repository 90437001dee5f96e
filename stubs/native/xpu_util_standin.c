/* Stand-in for libxpu-util (com.beltador.xpu.XpuUtil's natives): CPU family from the build
 * target, CPU count and maximum frequency (kHz) from /proc and /sys. No GPU context here, so
 * gpuGetString answers an empty string. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_beltador_xpu_XpuUtil_getCpuFamily(JNIEnv *env, jclass cls) {
#if defined(__aarch64__)
    return 4;
#elif defined(__arm__)
    return 1;
#elif defined(__x86_64__)
    return 5;
#elif defined(__i386__)
    return 2;
#elif defined(__mips64)
    return 6;
#elif defined(__mips__)
    return 3;
#else
    return 0;
#endif
}

JNIEXPORT jint JNICALL Java_com_beltador_xpu_XpuUtil_getCpuCount(JNIEnv *env, jclass cls) {
    FILE *f = fopen("/proc/cpuinfo", "r");
    char line[512];
    int count = 0;
    if (f == NULL) return 0;
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, "processor", 9) == 0) count++;
    }
    fclose(f);
    return count;
}

JNIEXPORT jint JNICALL Java_com_beltador_xpu_XpuUtil_getCpuFreq(JNIEnv *env, jclass cls) {
    char line[512];
    long khz = 0;
    FILE *f = fopen("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
    if (f != NULL) {
        if (fgets(line, sizeof line, f) != NULL) khz = strtol(line, NULL, 10);
        fclose(f);
        if (khz > 0) return (jint) khz;
    }
    f = fopen("/proc/cpuinfo", "r");
    if (f == NULL) return 0;
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, "cpu MHz", 7) == 0) {
            char *colon = strchr(line, ':');
            if (colon != NULL) khz = (long) (strtod(colon + 1, NULL) * 1000);
            break;
        }
    }
    fclose(f);
    return (jint) khz;
}

JNIEXPORT jstring JNICALL Java_com_beltador_xpu_XpuUtil_gpuGetString(JNIEnv *env, jclass cls, jint param) {
    return (*env)->NewStringUTF(env, "");
}
