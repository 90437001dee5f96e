/*
 * Stand-in for the anti-cheat (ACE) native libraries libtersafe2.so and libpppc_ace.so, which are not in
 * the tree: the natives com.dalmeto.sdk.ac.AceServiceImpl calls. It does no scanning of its own beyond
 * what it can read on this device: emulator traits (qemu/goldfish files, a hypervisor cpu flag) and su
 * binaries. It reports what it finds, never a made-up clean result. Built twice by the pom: with
 * -DTERSAFE_ONLY as libtersafe2.so (no natives; loaded first, as the real one is), and as libpppc_ace.so.
 */
#ifdef TERSAFE_ONLY
int tersafe2_standin(void) { return 0; }
#else
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static int game_id, account_type, paused, scan_started;
static char open_id[128];

static int file_has(const char *path, const char *needle) {
    char line[512];
    FILE *f = fopen(path, "r");
    int found = 0;
    if (!f) return 0;
    while (!found && fgets(line, sizeof line, f)) found = strstr(line, needle) != NULL;
    fclose(f);
    return found;
}

/* the emulator's name, or NULL when no trait of one is found */
static const char *emulator_name(void) {
    if (access("/dev/qemu_pipe", F_OK) == 0 || access("/dev/socket/qemud", F_OK) == 0) return "qemu";
    if (file_has("/proc/cpuinfo", "Goldfish") || file_has("/proc/cpuinfo", "goldfish")) return "goldfish";
    if (file_has("/proc/cpuinfo", " hypervisor")) return "hypervisor";
    return NULL;
}

static int rooted(void) {
    static const char *paths[] = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};
    for (unsigned i = 0; i < sizeof paths / sizeof *paths; i++) if (access(paths[i], F_OK) == 0) return 1;
    return 0;
}

static jbyteArray bytes(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

/* what was found: game, account, emulator and root traits */
static jbyteArray findings(JNIEnv *env) {
    char buf[256];
    const char *emu = emulator_name();
    snprintf(buf, sizeof buf, "game=%d|account=%d:%s|emulator=%s|root=%d", game_id, account_type, open_id,
             emu ? emu : "none", rooted());
    return bytes(env, buf);
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_dalmeto_sdk_ac_AceServiceImpl_native_1##name

NATIVE(void, init)(JNIEnv *env, jobject self, jint gameId, jstring key) { game_id = gameId; }

NATIVE(void, set_1userinfo)(JNIEnv *env, jobject self, jint type, jstring openId) {
    const char *s = (*env)->GetStringUTFChars(env, openId, NULL);
    account_type = type;
    snprintf(open_id, sizeof open_id, "%s", s);
    (*env)->ReleaseStringUTFChars(env, openId, s);
}

NATIVE(void, pause)(JNIEnv *env, jobject self) { paused = 1; }

NATIVE(void, resume)(JNIEnv *env, jobject self) { paused = 0; }

NATIVE(jbyteArray, get_1report_1data)(JNIEnv *env, jobject self) { return paused ? NULL : findings(env); }

NATIVE(jbyteArray, get_1report_1data2)(JNIEnv *env, jobject self) { return paused ? NULL : findings(env); }

/* data4 = the scan's result: status 1 once a scan was started, else 0 (not done) */
NATIVE(jobject, get_1report_1data4)(JNIEnv *env, jobject self, jint token) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, cls, "createScanInfo", "(I[B)Lcom/dalmeto/sdk/ac/ext/AcScanInfo;");
    if (m == NULL) return NULL;
    return (*env)->CallObjectMethod(env, self, m, scan_started ? 1 : 0, findings(env));
}

/* AcCmd: 1 enable report, 2 user agreed, 3 allow apk collect, 4 start scan, 5 emulator info */
NATIVE(jbyteArray, ioctl)(JNIEnv *env, jobject self, jint request, jstring param) {
    char buf[128];
    const char *emu;
    switch (request) {
        case 4:
            scan_started = 1;
            return bytes(env, "scan started");
        case 5:
            emu = emulator_name();
            if (emu) snprintf(buf, sizeof buf, "retval=1|emulator_name=%s", emu);
            else snprintf(buf, sizeof buf, "retval=0");
            return bytes(env, buf);
        default:
            return NULL;
    }
}
#endif
