// Replacement for the support library's ScriptIntrinsicBlur: a Gaussian blur of the input's pixels
// by the given radius, one pass across and one down, edges repeated.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
	private float radius = 5;
	private Allocation input;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	/**
	 * Any value is accepted here, unlike the library, which throws for a radius outside the range
	 * 0 (exclusive) to 25.
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void forEach(Allocation output) {
		int r = (int) Math.ceil(radius);
		float[] kernel = new float[2 * r + 1];
		float sigma = radius / 2, sum = 0;
		for (int i = -r; i <= r; i++)
			sum += kernel[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
		for (int i = 0; i < kernel.length; i++)
			kernel[i] /= sum;
		int[] across = pass(input.pixels, input.width, input.height, kernel, 1, input.width);
		output.pixels = pass(across, input.width, input.height, kernel, input.width, input.height);
	}

	/** Blurs along lines whose neighbours lie step apart, length of them in a line. */
	private static int[] pass(int[] src, int width, int height, float[] kernel, int step, int length) {
		int[] out = new int[src.length];
		int r = kernel.length / 2;
		for (int p = 0; p < src.length; p++) {
			int at = step == 1 ? p % width : p / width;
			float[] channel = new float[4];
			for (int i = -r; i <= r; i++) {
				int c = src[p + (Math.min(Math.max(at + i, 0), length - 1) - at) * step];
				for (int k = 0; k < 4; k++)
					channel[k] += (c >>> (24 - 8 * k) & 255) * kernel[i + r];
			}
			for (int k = 0; k < 4; k++)
				out[p] |= Math.min(255, Math.round(channel[k])) << (24 - 8 * k);
		}
		return out;
	}
}
