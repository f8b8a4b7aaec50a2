/*
 * Converts between packed RGB ints and hue, saturation and brightness values, each in 0..1.
 * hsbToRgb builds a fully saturated colour from the three per-channel hue ramps, blends it toward
 * white by saturation and scales it by brightness. rgbToHsb goes the other way, and
 * adjustBrightness chains the two so that only brightness changes.
 */
package unnamed;

public class ColorUtil {
    
    // Intensity (0..1) of the channel centred at start for a hue on the unit circle
    private static double channelFromHue(double start, double hue) {
        // Distance on the hue circle, so it wraps: hue 0.9 against start 0 gives delta 0.9, which
        // folds to 0.1.
        double delta = hue - start;
        double distance = Math.abs(delta);
        
        if (distance > 0.5) {
            distance = delta > 0 ? Math.abs(1 -  delta) : Math.abs(1 + delta);
        }
        
        // Full within 1/6 of start, zero from 2/6, a linear ramp between; distance 0.25 gives 1 -
        // (0.25 - 1/6) * 6 = 0.5.
        return distance <= (1.0 / 6) 
            ? 1
            : distance >= (2.0 / 6) 
                ? 0
                : 1 - ((distance - (1.0 / 6)) * 6);
    }
    
    public static int redFromHue(double hue) {
        return (int) (255.0 * channelFromHue(0, hue));
    }

    public static int greenFromHue(double hue) {
        return (int) (255.0 * channelFromHue(1.0 / 3, hue));
    }

    public static int blueFromHue(double hue) {
        return (int) (255.0 * channelFromHue(2.0 / 3, hue));
    }

    public static int pureColorFromHue(double hue) {
        int alpha = 255;
        
        // The alpha byte is set to 255 here.
        return alpha << 24 
            | redFromHue(hue) << 16 
            | greenFromHue(hue) << 8 
            | blueFromHue(hue);
    }

    public static int hsbToRgb(double hue, double saturation, double brightness) {
        int pure = pureColorFromHue(hue);
        
        // The alpha byte of the pure colour is dropped, so hsbToRgb returns a value with its top
        // byte 0.
        int r = (pure >> 16) & 0xff; 
        int g = (pure >> 8) & 0xff; 
        int b = pure & 0xff;
        
        // Low saturation pushes each channel toward 255 before scaling; with saturation 0.5 and
        // brightness 0.8, r=255 gives 204 and g=0 gives (0 + 127.5) * 0.8 = 102, before rounding.
        r = MathUtil.round((r + (255 - r) * (1 - saturation)) * brightness);
        g = MathUtil.round((g + (255 - g) * (1 - saturation)) * brightness);
        b = MathUtil.round((b + (255 - b) * (1 - saturation)) * brightness);
        
        return r << 16 | g << 8 | b;
    }
    
    public static int adjustBrightness(int rgb, float brightness) {
        double[] hsb = rgbToHsb(rgb);
        return hsbToRgb(hsb[0], hsb[1], brightness);
        
    }

    public static double[] rgbToHsb(int rgb) {
        int ri = (rgb >> 16) & 0xff;
        int gi = (rgb >> 8) & 0xff;
        int bi = rgb & 0xff;
        
        double r = ri / 255.0;
        double g = gi / 255.0;
        double b = bi / 255.0;
        
        int maxi = Math.max(Math.max(ri, gi), bi);
        int mini = Math.min(Math.min(ri, gi), bi);
        
        double max = maxi / 255.0;
        
        int difi = maxi - mini;
        double dif = difi / 255.0;
        
        double hue;
        double sat;
        double brightness;
        
        if (difi == 0) {
            hue = 0;
            sat = 0;
            // Grey case: red equals the other channels here, so it stands for all three.
            brightness = ri / 255.0;
        } else {
            // Pure red 0xff0000 gives rc=0.5 and gc=bc=2/3, so the red branch yields hue 0; pure
            // green gives 1/3 + rc - bc = 1/3.
            double rc = ((max - r) / 6 + dif / 2) / dif;
            double gc = ((max - g) / 6 + dif / 2) / dif;
            double bc = ((max - b) / 6 + dif / 2) / dif;

            if (maxi == ri) {
                hue = bc - gc;
            } else if (maxi == gi) {
                hue = (1.0 / 3) + rc - bc;
            } else {
                hue = (2.0 / 3) + gc - rc;
            }

            // These steps bring the hue back into 0..1.
            if (hue < 0) {
                hue += 1;
            }

            if (hue > 1) {
                hue -= 1;
            }

            // maxi cannot be zero here because difi > 0.
            sat = 1 - ((double) mini / maxi);
            brightness = max;
        }
        
        return new double[] {hue, sat, brightness};
    }
}
