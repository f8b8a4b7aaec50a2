/*
 * Zoom steps in ascending order; minZoom and maxZoom are the first and last steps, 20 and 1600.
 */
package unnamed;

public interface ZoomLevels {
	int[] zoomLevels = { 20, 50, 100, 150, 200, 400, 800, 1200, 1600 };
	int minZoom = zoomLevels[0];
	int maxZoom = zoomLevels[zoomLevels.length - 1];
}
