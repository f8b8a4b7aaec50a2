/*
 * Builds square thumbnails by center-cropping a bitmap to its shorter side and box-filtering the
 * crop to the target size. createThumbnail reads the crop into an array, and resamplePixels
 * averages each destination pixel from the source pixels it overlaps, weighted by overlap area.
 * The result is then wrapped in a new ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class ThumbnailUtil {
	
	public static Bitmap createThumbnail(Bitmap b, int size, boolean antialias) {
		final int w = b.getWidth();
		final int h = b.getHeight();
		
		int minSize = Math.min(w, h);
		final int pix[] = new int[minSize * minSize];
		// The offsets center the crop: a 100x60 bitmap yields the 60x60 square starting at x=20.
		b.getPixels(pix, 0, minSize, (w - minSize) / 2, (h - minSize) / 2, minSize, minSize);
		final int pix2[] = resamplePixels(pix, minSize, minSize, size, size);
		Bitmap result;
		// Both branches hold the same pixels, but the first yields a mutable bitmap, which
		// BrushRenderer.applyOpacity needs for setPixels, and the second an immutable one.
		if (antialias) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			result.setPixels(pix2, 0, size, 0, 0, size, size);
		} else {
			result = Bitmap.createBitmap(pix2, size, size, Bitmap.Config.ARGB_8888);
		}
		return result;
	}

	/*
	 * Samples each dest. pixel with weights according to areas of overlapping of
	 * source pixels
	 */
	public static int[] resamplePixels(final int[] sourcePixels, final int sourceWidth, final int sourceHeight,
			final int destWidth, final int destHeight) {
		final int[] destPixels = new int[destWidth * destHeight];
		int index = 0;

		for (int y = 0; y < destHeight; y++) {
			final float yStart = ((float) sourceHeight * y) / (float) destHeight;
			final float yEnd = ((float) sourceHeight * (y + 1)) / (float) destHeight;

			final int intYStart = (int) yStart;
			int intYEnd = (int) yEnd;
			// When yEnd lands exactly on the source edge, this stops the loop from reading a row
			// past the array; that row would have zero weight anyway.
			if (intYEnd == sourceHeight) {
				--intYEnd;
			}

			for (int x = 0; x < destWidth; x++) {
				final float xStart = ((float) sourceWidth * x) / (float) destWidth;
				final float xEnd = ((float) sourceWidth * (x + 1)) / (float) destWidth;

				final int intXStart = (int) xStart;
				int intXEnd = (int) xEnd;
				if (intXEnd == sourceWidth) {
					--intXEnd;
				}

				// antialiased pixel sampling
				float sumA = 0.0f;
				float sumR = 0.0f;
				float sumG = 0.0f;
				float sumB = 0.0f;
				float totalWeight = 0.0f;
				int totalPixels = 0;
				// sums of fully covered pixels
				int intSumA = 0;
				int intSumR = 0;
				int intSumG = 0;
				int intSumB = 0;
				int sourceIndex = intYStart * sourceWidth + intXStart;
				int color;

				for (int row = intYStart; row <= intYEnd; ++row) {
					float yWeight = (row + 1 < yEnd ? row + 1 : yEnd) - (row > yStart ? row : yStart);
					int pixelIndex = sourceIndex;

					for (int col = intXStart; col <= intXEnd; ++col) {
						// Overlap of source cell [col, col+1) with [xStart, xEnd): shrinking 3
						// columns to 2, destination x=0 spans 0..1.5, so column 0 weighs 1 and
						// column 1 weighs 0.5.
						float weight = (col + 1 < xEnd ? col + 1 : xEnd) - (col > xStart ? col : xStart);
						weight *= yWeight;

						if (weight == 1.0f) {
							color = sourcePixels[pixelIndex];
							intSumA += (color >>> 24) & 0xFF;
							intSumR += (color >> 16) & 0xFF;
							intSumG += (color >> 8) & 0xFF;
							intSumB += (color >> 0) & 0xFF;
							++totalPixels;
						} else {
							color = sourcePixels[pixelIndex];
							sumA += (((color >>> 24) & 0xFF)) * weight;
							sumR += (((color >> 16) & 0xFF)) * weight;
							sumG += (((color >> 8) & 0xFF)) * weight;
							sumB += (((color >> 0) & 0xFF)) * weight;
							totalWeight += weight;
						}
						pixelIndex++;
					}
					sourceIndex += sourceWidth;
				}

				sumA += intSumA;
				sumR += intSumR;
				sumG += intSumG;
				sumB += intSumB;
				// Fully covered pixels count 1 each, so the result is a weighted mean, e.g. (c0 +
				// 0.5*c1) / 1.5 in the case above.
				float totalUnits = totalPixels + totalWeight;

				if (totalUnits > 0.0f) {
					sumA /= totalUnits;
					sumR /= totalUnits;
					sumG /= totalUnits;
					sumB /= totalUnits;
				}

				// Masking keeps each rounded channel to 8 bits before packing into ARGB.
				int a = Math.round(sumA) & 0xFF;
				int r = Math.round(sumR) & 0xFF;
				int g = Math.round(sumG) & 0xFF;
				int b = Math.round(sumB) & 0xFF;

				destPixels[index] = a << 24 | r << 16 | g << 8 | b;
				index++;
			}
		}

		return destPixels;
	}

}
