/*
 * gundk: the stroke buffers of org.cynobex.core.GraphicsUtil. A stroke is stamped into an
 * overlay buffer of ARGB ints (row stride imageWidth), shown merged over the image while the
 * finger moves, and merged into the image when it ends.
 */
#include <jni.h>
#include <math.h>

/* Puts src over dst (source-over, straight alpha). */
static jint blend(jint src, jint dst)
{
    unsigned int sa = ((unsigned int) src) >> 24;
    unsigned int da = ((unsigned int) dst) >> 24;
    unsigned int oa, c, result;
    int shift;

    if (sa == 0) {
        return dst;
    }
    if (sa == 255 || da == 0) {
        return src;
    }
    /* out alpha * 255 = sa * 255 + da * (255 - sa) */
    oa = sa * 255 + da * (255 - sa);
    result = ((oa + 127) / 255) << 24;
    for (shift = 0; shift < 24; shift += 8) {
        unsigned int sc = (((unsigned int) src) >> shift) & 0xff;
        unsigned int dc = (((unsigned int) dst) >> shift) & 0xff;
        c = (sc * sa * 255 + dc * da * (255 - sa) + oa / 2) / oa;
        result |= c << shift;
    }
    return (jint) result;
}

/* Clips the rectangle to the image; returns 0 when nothing is left. */
static int clip(jint imageWidth, jint imageHeight, jint *left, jint *top, jint *width, jint *height)
{
    if (*left < 0) { *width += *left; *left = 0; }
    if (*top < 0) { *height += *top; *top = 0; }
    if (*left + *width > imageWidth) *width = imageWidth - *left;
    if (*top + *height > imageHeight) *height = imageHeight - *top;
    return *width > 0 && *height > 0;
}

/*
 * Stamps the size x size tip centred at (x, y), turned by rot degrees. An untextured tip keeps the
 * stronger of the two alphas per pixel; a textured one adds its alpha, up to the brush's own.
 */
JNIEXPORT void JNICALL Java_org_cynobex_core_GraphicsUtil_nativeDrawBrush(JNIEnv *env,
        jobject self, jintArray overlayArray, jintArray tipArray, jfloat x, jfloat y,
        jint imageWidth, jint imageHeight, jint size, jint colour, jint rot, jint textured)
{
    jint *overlay, *tip;
    unsigned int maxAlpha = ((unsigned int) colour) >> 24;
    double rad = rot * M_PI / 180.0, c = cos(rad), s = sin(rad), half = size / 2.0;
    int reach = (int) ceil(half * 1.4142136) + 1;
    int x0 = (int) floor(x) - reach, x1 = (int) floor(x) + reach;
    int y0 = (int) floor(y) - reach, y1 = (int) floor(y) + reach;
    int px, py;

    if (size <= 0) {
        return;
    }
    if (x0 < 0) x0 = 0;
    if (y0 < 0) y0 = 0;
    if (x1 > imageWidth - 1) x1 = imageWidth - 1;
    if (y1 > imageHeight - 1) y1 = imageHeight - 1;
    if (x0 > x1 || y0 > y1) {
        return;
    }
    overlay = (*env)->GetIntArrayElements(env, overlayArray, NULL);
    tip = (*env)->GetIntArrayElements(env, tipArray, NULL);
    for (py = y0; py <= y1; py++) {
        for (px = x0; px <= x1; px++) {
            /* pixel centre relative to the stamp centre, turned back into the tip's frame */
            double dx = px + 0.5 - x, dy = py + 0.5 - y;
            int u = (int) floor(c * dx + s * dy + half);
            int v = (int) floor(-s * dx + c * dy + half);
            unsigned int ta, oa, a;
            jint t, *o;

            if (u < 0 || v < 0 || u >= size || v >= size) {
                continue;
            }
            t = tip[v * size + u];
            ta = ((unsigned int) t) >> 24;
            if (ta == 0) {
                continue;
            }
            o = &overlay[py * imageWidth + px];
            oa = ((unsigned int) *o) >> 24;
            if (textured) {
                a = oa + ta;
                if (a > maxAlpha) a = maxAlpha;
            } else {
                a = oa > ta ? oa : ta;
            }
            *o = (jint) ((a << 24) | (((unsigned int) t) & 0xffffff));
        }
    }
    (*env)->ReleaseIntArrayElements(env, tipArray, tip, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, overlayArray, overlay, 0);
}

/* Puts the overlay over the buffer within the rectangle, and clears the overlay there. */
JNIEXPORT void JNICALL Java_org_cynobex_core_GraphicsUtil_nativeMergeOverlay(JNIEnv *env,
        jobject self, jintArray bufferArray, jintArray overlayArray, jint imageWidth,
        jint imageHeight, jint left, jint top, jint width, jint height)
{
    jint *buffer, *overlay;
    int row, col;

    if (!clip(imageWidth, imageHeight, &left, &top, &width, &height)) {
        return;
    }
    buffer = (*env)->GetIntArrayElements(env, bufferArray, NULL);
    overlay = (*env)->GetIntArrayElements(env, overlayArray, NULL);
    for (row = top; row < top + height; row++) {
        for (col = left; col < left + width; col++) {
            int i = row * imageWidth + col;
            buffer[i] = blend(overlay[i], buffer[i]);
            overlay[i] = 0;
        }
    }
    (*env)->ReleaseIntArrayElements(env, overlayArray, overlay, 0);
    (*env)->ReleaseIntArrayElements(env, bufferArray, buffer, 0);
}

/* Returns the overlay over the buffer for the rectangle (stride width), changing neither. */
JNIEXPORT jintArray JNICALL Java_org_cynobex_core_GraphicsUtil_nativeGetMergedData(JNIEnv *env,
        jobject self, jintArray bufferArray, jintArray overlayArray, jint imageWidth,
        jint imageHeight, jint left, jint top, jint width, jint height)
{
    jintArray resultArray;
    jint *buffer, *overlay, *result;
    int row, col;

    resultArray = (*env)->NewIntArray(env, width > 0 && height > 0 ? width * height : 0);
    if (resultArray == NULL) {
        return NULL;
    }
    result = (*env)->GetIntArrayElements(env, resultArray, NULL);
    buffer = (*env)->GetIntArrayElements(env, bufferArray, NULL);
    overlay = (*env)->GetIntArrayElements(env, overlayArray, NULL);
    for (row = 0; row < height; row++) {
        for (col = 0; col < width; col++) {
            int x = left + col, y = top + row;
            if (x >= 0 && y >= 0 && x < imageWidth && y < imageHeight) {
                int i = y * imageWidth + x;
                result[row * width + col] = blend(overlay[i], buffer[i]);
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, overlayArray, overlay, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, bufferArray, buffer, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, resultArray, result, 0);
    return resultArray;
}
