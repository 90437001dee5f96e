/* Stand-in for libtrace (com.beltador.trace.Trace / TraceRoute natives): ping and traceroute
 * with the system's unprivileged ICMP ("ping") socket, reporting through the Java callbacks. */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <linux/errqueue.h>
#include <netdb.h>
#include <netinet/in.h>
#include <netinet/ip_icmp.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define PAYLOAD 56
#define MAX_HOPS 30

/* 1 when the ping socket is refused (ping_group_range) and a raw ICMP socket is used instead. */
static int raw;

static unsigned short checksum(const unsigned char *p, int n) {
    unsigned long sum = 0;
    for (; n > 1; p += 2, n -= 2) sum += (p[0] << 8) | p[1];
    if (n) sum += p[0] << 8;
    while (sum >> 16) sum = (sum & 0xffff) + (sum >> 16);
    return htons((unsigned short) ~sum);
}

static int resolve(const char *host, struct sockaddr_in *addr) {
    struct addrinfo hints, *res = NULL;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_INET;
    if (getaddrinfo(host, NULL, &hints, &res) != 0 || res == NULL) return -1;
    memcpy(addr, res->ai_addr, sizeof *addr);
    freeaddrinfo(res);
    return 0;
}

static double now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec * 1000.0 + tv.tv_usec / 1000.0;
}

/* Sends one echo with the given ttl. Returns 0 for a reply of the target, 1 for a hop answering
 * (time exceeded / unreachable), -1 for no answer within timeout. */
static int probe(int fd, struct sockaddr_in *dst, int ttl, int seq, int timeout,
                 char *from, int *len, int *rttl, double *ms) {
    unsigned char buf[PAYLOAD + 64], cbuf[512];
    struct icmphdr *icmp = (struct icmphdr *) buf;
    struct pollfd pfd = {fd, POLLIN | POLLERR, 0};
    double start;
    memset(buf, 0, sizeof buf);
    icmp->type = ICMP_ECHO;
    icmp->un.echo.sequence = htons(seq);
    if (raw) {
        icmp->un.echo.id = htons(getpid() & 0xffff);
        icmp->checksum = checksum(buf, sizeof(struct icmphdr) + PAYLOAD);
    }
    setsockopt(fd, IPPROTO_IP, IP_TTL, &ttl, sizeof ttl);
    start = now_ms();
    if (sendto(fd, buf, sizeof(struct icmphdr) + PAYLOAD, 0, (struct sockaddr *) dst, sizeof *dst) < 0) return -1;
    for (;;) {
        int left = timeout - (int) (now_ms() - start);
        struct sockaddr_in src;
        struct iovec iov = {buf, sizeof buf};
        struct msghdr msg;
        struct cmsghdr *c;
        ssize_t n;
        if (left <= 0 || poll(&pfd, 1, left) <= 0) return -1;
        memset(&msg, 0, sizeof msg);
        msg.msg_name = &src; msg.msg_namelen = sizeof src;
        msg.msg_iov = &iov; msg.msg_iovlen = 1;
        msg.msg_control = cbuf; msg.msg_controllen = sizeof cbuf;
        if (pfd.revents & POLLERR) {
            n = recvmsg(fd, &msg, MSG_ERRQUEUE);
            if (n < 0) continue;
            for (c = CMSG_FIRSTHDR(&msg); c != NULL; c = CMSG_NXTHDR(&msg, c)) {
                if (c->cmsg_level == IPPROTO_IP && c->cmsg_type == IP_RECVERR) {
                    struct sock_extended_err *ee = (struct sock_extended_err *) CMSG_DATA(c);
                    struct sockaddr_in *off = (struct sockaddr_in *) SO_EE_OFFENDER(ee);
                    if (ee->ee_origin != SO_EE_ORIGIN_ICMP) continue;
                    inet_ntop(AF_INET, &off->sin_addr, from, 64);
                    *ms = now_ms() - start; *len = (int) n; *rttl = 0;
                    return 1;
                }
            }
            continue;
        }
        n = recvmsg(fd, &msg, 0);
        if (raw) {
            int ihl = (buf[0] & 0x0f) * 4;
            if (n < ihl + (ssize_t) sizeof(struct icmphdr)) continue;
            icmp = (struct icmphdr *) (buf + ihl);
            if (icmp->type == ICMP_TIME_EXCEEDED || icmp->type == ICMP_DEST_UNREACH) {
                unsigned char *inner = buf + ihl + 8;
                struct icmphdr *sent = (struct icmphdr *) (inner + (inner[0] & 0x0f) * 4);
                if ((unsigned char *) (sent + 1) > buf + n || ntohs(sent->un.echo.sequence) != seq
                    || ntohs(sent->un.echo.id) != (getpid() & 0xffff)) continue;
                inet_ntop(AF_INET, &src.sin_addr, from, 64);
                *ms = now_ms() - start; *len = (int) n - ihl; *rttl = buf[8];
                return 1;
            }
            if (icmp->type != ICMP_ECHOREPLY || ntohs(icmp->un.echo.id) != (getpid() & 0xffff)
                || ntohs(icmp->un.echo.sequence) != seq) continue;
            inet_ntop(AF_INET, &src.sin_addr, from, 64);
            *ms = now_ms() - start; *len = (int) n - ihl; *rttl = buf[8];
            return 0;
        }
        if (n < (ssize_t) sizeof(struct icmphdr)) continue;
        icmp = (struct icmphdr *) buf;
        if (icmp->type != ICMP_ECHOREPLY || ntohs(icmp->un.echo.sequence) != seq) continue;
        *rttl = 0;
        for (c = CMSG_FIRSTHDR(&msg); c != NULL; c = CMSG_NXTHDR(&msg, c)) {
            if (c->cmsg_level == IPPROTO_IP && c->cmsg_type == IP_TTL) *rttl = *(int *) CMSG_DATA(c);
        }
        inet_ntop(AF_INET, &src.sin_addr, from, 64);
        *ms = now_ms() - start; *len = (int) n;
        return 0;
    }
}

static int open_socket(void) {
    int on = 1, fd = socket(AF_INET, SOCK_DGRAM, IPPROTO_ICMP);
    raw = fd < 0;
    if (raw) fd = socket(AF_INET, SOCK_RAW, IPPROTO_ICMP);
    if (fd < 0) return -1;
    setsockopt(fd, IPPROTO_IP, IP_RECVERR, &on, sizeof on);
    setsockopt(fd, IPPROTO_IP, IP_RECVTTL, &on, sizeof on);
    return fd;
}

JNIEXPORT void JNICALL Java_com_beltador_trace_Trace_native_1ping(JNIEnv *env, jclass cls, jstring domain,
                                                                 jint count, jint timeout) {
    const char *host = (*env)->GetStringUTFChars(env, domain, NULL);
    jmethodID onHost = (*env)->GetStaticMethodID(env, cls, "onParseHost", "(Ljava/lang/String;Ljava/lang/String;)V");
    jmethodID onRecv = (*env)->GetStaticMethodID(env, cls, "onReceived", "(ILjava/lang/String;IID)V");
    struct sockaddr_in dst;
    char ip[64], from[64];
    int fd, seq, len, ttl;
    double ms;
    if (resolve(host, &dst) == 0 && (fd = open_socket()) >= 0) {
        inet_ntop(AF_INET, &dst.sin_addr, ip, sizeof ip);
        (*env)->CallStaticVoidMethod(env, cls, onHost, domain, (*env)->NewStringUTF(env, ip));
        for (seq = 1; seq <= count; seq++) {
            if (probe(fd, &dst, 64, seq, timeout, from, &len, &ttl, &ms) == 0) {
                (*env)->CallStaticVoidMethod(env, cls, onRecv, len, (*env)->NewStringUTF(env, from), seq, ttl, ms);
            }
        }
        close(fd);
    }
    (*env)->ReleaseStringUTFChars(env, domain, host);
}

static void append(JNIEnv *env, jclass cls, const char *text) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "appendResult", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, cls, m, (*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL Java_com_beltador_trace_TraceRoute_execute(JNIEnv *env, jobject thiz, jobjectArray args) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jint argc = (*env)->GetArrayLength(env, args);
    jstring jhost = argc > 0 ? (jstring) (*env)->GetObjectArrayElement(env, args, argc - 1) : NULL;
    jmethodID onHeader = (*env)->GetStaticMethodID(env, cls, "on_header", "(Ljava/lang/String;Ljava/lang/String;II)V");
    jmethodID onTtl = (*env)->GetStaticMethodID(env, cls, "on_ttl", "(I)V");
    jmethodID onRoute = (*env)->GetStaticMethodID(env, cls, "on_route", "(Ljava/lang/String;Ljava/lang/String;IZ)V");
    jmethodID onDelay = (*env)->GetStaticMethodID(env, cls, "on_delay", "(D)V");
    struct sockaddr_in dst;
    const char *host;
    char ip[64], from[64], line[256];
    int fd, ttl, len, rttl, r, code = 1;
    double ms;
    if (jhost == NULL) return 1;
    host = (*env)->GetStringUTFChars(env, jhost, NULL);
    if (resolve(host, &dst) == 0 && (fd = open_socket()) >= 0) {
        inet_ntop(AF_INET, &dst.sin_addr, ip, sizeof ip);
        (*env)->CallStaticVoidMethod(env, cls, onHeader, jhost, (*env)->NewStringUTF(env, ip), MAX_HOPS, PAYLOAD + 8);
        snprintf(line, sizeof line, "traceroute to %s (%s), %d hops max, %d byte packets\n", host, ip, MAX_HOPS, PAYLOAD + 8);
        append(env, cls, line);
        for (ttl = 1; ttl <= MAX_HOPS; ttl++) {
            (*env)->CallStaticVoidMethod(env, cls, onTtl, ttl);
            r = probe(fd, &dst, ttl, ttl, 1000, from, &len, &rttl, &ms);
            if (r < 0) {
                snprintf(line, sizeof line, "%2d  *\n", ttl);
            } else {
                jstring addr = (*env)->NewStringUTF(env, from);
                (*env)->CallStaticVoidMethod(env, cls, onRoute, addr, addr, ttl, JNI_TRUE);
                (*env)->CallStaticVoidMethod(env, cls, onDelay, ms);
                snprintf(line, sizeof line, "%2d  %s  %.3f ms\n", ttl, from, ms);
            }
            append(env, cls, line);
            if (r == 0) break;
        }
        close(fd);
        code = 0;
    }
    (*env)->ReleaseStringUTFChars(env, jhost, host);
    return code;
}
