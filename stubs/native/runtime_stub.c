/*
 * Stand-in for the host's embedded runtime: a JNI library for the 13 natives of the embedded
 * front in src/main/java/com/fendanex/sfi/embedded/. It runs no statistics: Execute only keeps
 * each command line in the output buffer, so that the front can be loaded and called here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRONT(name) Java_com_fendanex_sfi_embedded_Stata_##name

typedef struct Command {
    char *text;
    int echo;
    struct Command *next;
} Command;

static int started = 0;
static int echoStdout = 0;
static int exitAllowed = 0;
static volatile int breakSet = 0;
static char *buffer = NULL;
static size_t bufferLen = 0;
static size_t bufferCap = 1048576;
static Command *queueHead = NULL;
static Command *queueTail = NULL;

/* Drops the oldest bytes until len more fit, never starting inside a UTF-8 sequence. */
static void makeRoom(size_t len) {
    size_t drop = 0;
    if (bufferLen + len <= bufferCap)
        return;
    drop = bufferLen + len - bufferCap;
    if (drop > bufferLen)
        drop = bufferLen;
    while (drop < bufferLen && (buffer[drop] & 0xC0) == 0x80)
        ++drop;
    memmove(buffer, buffer + drop, bufferLen - drop);
    bufferLen -= drop;
}

static void append(const char *text, size_t len) {
    if (echoStdout) {
        fwrite(text, 1, len, stdout);
        fflush(stdout);
    }
    if (len > bufferCap) {
        text += len - bufferCap;
        len = bufferCap;
        while (len > 0 && (*text & 0xC0) == 0x80) {
            ++text;
            --len;
        }
    }
    makeRoom(len);
    buffer = realloc(buffer, bufferLen + len + 1);
    memcpy(buffer + bufferLen, text, len);
    bufferLen += len;
    buffer[bufferLen] = '\0';
}

static int execute(const char *cmds, int echo) {
    const char *line = cmds;
    if (!started)
        return -1;
    while (*line) {
        const char *end = strchr(line, '\n');
        size_t len = end ? (size_t)(end - line) : strlen(line);
        if (echo)
            append(". ", 2);
        append(line, len);
        append("\n", 1);
        line += len;
        if (*line)
            ++line;
    }
    return 0;
}

static void setCapacity(jlong bytes) {
    bufferCap = bytes > 0 ? (size_t)bytes : 0;
    makeRoom(0);
}

static void dropQueue(void) {
    while (queueHead) {
        Command *next = queueHead->next;
        free(queueHead->text);
        free(queueHead);
        queueHead = next;
    }
    queueTail = NULL;
}

JNIEXPORT void JNICALL FRONT(ClearOutputBuffer)(JNIEnv *env, jclass cls) {
    bufferLen = 0;
    if (buffer)
        buffer[0] = '\0';
}

JNIEXPORT void JNICALL FRONT(EchoStdout)(JNIEnv *env, jclass cls, jboolean on) {
    echoStdout = on;
}

JNIEXPORT jint JNICALL FRONT(Execute)(JNIEnv *env, jclass cls, jstring cmds, jboolean echo) {
    const char *text = (*env)->GetStringUTFChars(env, cmds, NULL);
    int rc = execute(text, echo);
    (*env)->ReleaseStringUTFChars(env, cmds, text);
    return rc;
}

JNIEXPORT jstring JNICALL FRONT(GetOutputBuffer)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, buffer ? buffer : "");
}

JNIEXPORT jint JNICALL FRONT(Main)(JNIEnv *env, jclass cls, jobjectArray args) {
    if (started)
        return 0;
    started = 1;
    return 1;
}

JNIEXPORT void JNICALL FRONT(QueueInteractiveCommand)(JNIEnv *env, jclass cls, jstring cmd, jboolean echo) {
    const char *text = (*env)->GetStringUTFChars(env, cmd, NULL);
    Command *c = malloc(sizeof(Command));
    c->text = strdup(text);
    c->echo = echo;
    c->next = NULL;
    (*env)->ReleaseStringUTFChars(env, cmd, text);
    if (queueTail)
        queueTail->next = c;
    else
        queueHead = c;
    queueTail = c;
}

JNIEXPORT void JNICALL FRONT(Shutdown)(JNIEnv *env, jclass cls) {
    free(buffer);
    buffer = NULL;
    bufferLen = 0;
    dropQueue();
    started = 0;
}

JNIEXPORT void JNICALL FRONT(RunInteractiveLoop)(JNIEnv *env, jclass cls) {
    while (queueHead && !breakSet) {
        Command *c = queueHead;
        queueHead = c->next;
        if (!queueHead)
            queueTail = NULL;
        if (exitAllowed && strcmp(c->text, "exit") == 0) {
            free(c->text);
            free(c);
            FRONT(Shutdown)(env, cls);
            return;
        }
        execute(c->text, c->echo);
        free(c->text);
        free(c);
    }
    breakSet = 0;
}

JNIEXPORT void JNICALL FRONT(SetBreak)(JNIEnv *env, jclass cls) {
    breakSet = 1;
}

JNIEXPORT void JNICALL FRONT(SetOutputBufferSz)(JNIEnv *env, jclass cls, jlong bytes) {
    setCapacity(bytes);
}

JNIEXPORT void JNICALL FRONT(SetOutputBufferSzK)(JNIEnv *env, jclass cls, jlong k) {
    setCapacity(k * 1024);
}

JNIEXPORT void JNICALL FRONT(SetOutputBufferSzM)(JNIEnv *env, jclass cls, jlong m) {
    setCapacity(m * 1048576);
}

JNIEXPORT void JNICALL FRONT(AllowStataExitCommand)(JNIEnv *env, jclass cls) {
    exitAllowed = 1;
}
