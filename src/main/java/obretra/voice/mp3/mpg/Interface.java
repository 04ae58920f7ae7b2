// jump3r's MP3 frame interface; decode reaches jump3r's polyphase synthesis, which jump3r keeps package-private.
package obretra.voice.mp3.mpg;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import de.sciss.jump3r.mpg.Decode;
import unnamed.MpegFrameInfo;

/**
 * Extends jump3r's Interface so that Synth can call the synthesis methods on the inherited decode
 * module.
 */
public class Interface extends de.sciss.jump3r.mpg.Interface {

	public final Synth synthesizer = new Synth();

	/**
	 * Turns 32 subband samples from band[bandOffset] into PCM in out at mpegFrameInfo.value, which
	 * moves on past them. The mono forms write 32 samples, the channel ones every second slot from the
	 * given channel (0 or 1). Clipping forms clip to 16 bits and return the clipped count; unclipped ones do not clip.
	 */
	public class Synth {

		public int synthesize(MPGLib.mpstr_tag mp, float[] band, int bandOffset, float[] out, MpegFrameInfo mpegFrameInfo) {
			return synth("synth_1to1_mono", mp, band, bandOffset, null, out, mpegFrameInfo);
		}

		public int synthesizeChannel(MPGLib.mpstr_tag mp, float[] band, int bandOffset, int channel, float[] out, MpegFrameInfo mpegFrameInfo) {
			return synth("synth_1to1", mp, band, bandOffset, channel, out, mpegFrameInfo);
		}

		public int synthesizeUnclipped(MPGLib.mpstr_tag mp, float[] band, int bandOffset, float[] out, MpegFrameInfo mpegFrameInfo) {
			return synth("synth_1to1_mono_unclipped", mp, band, bandOffset, null, out, mpegFrameInfo);
		}

		public int synthesizeUnclippedChannel(MPGLib.mpstr_tag mp, float[] band, int bandOffset, int channel, float[] out, MpegFrameInfo mpegFrameInfo) {
			return synth("synth_1to1_unclipped", mp, band, bandOffset, channel, out, mpegFrameInfo);
		}

		/**
		 * Builds a ProcessedBytes that holds the write position taken from mpegFrameInfo, and a
		 * Factory proxy. It boxes out into a Float array, calls the named package-private Decode
		 * method on the inherited decode, then copies the samples back and stores the moved
		 * position. Each call looks up the classes and methods again.
		 */
		private int synth(String name, MPGLib.mpstr_tag mp, float[] band, int bandOffset, Integer channel, float[] out, MpegFrameInfo mpegFrameInfo) {
			try {
				Class<?> pbClass = Class.forName("de.sciss.jump3r.mpg.MPGLib$ProcessedBytes");
				Class<?> factoryClass = Class.forName("de.sciss.jump3r.mpg.Decode$Factory");
				Constructor<?> pbMake = pbClass.getDeclaredConstructor();
				pbMake.setAccessible(true);
				Object pb = pbMake.newInstance();
				Field pbValue = pbClass.getDeclaredField("pb");
				pbValue.setAccessible(true);
				pbValue.setInt(pb, mpegFrameInfo.value);
				Object factory = Proxy.newProxyInstance(factoryClass.getClassLoader(), new Class<?>[] { factoryClass }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// create hands back its first argument, so the boxed Float the decoder
						// makes passes through unchanged into the sample array.
						return method.getName().equals("create") ? args[0] : null;
					}
				});
				// The Decode methods write into an Object array, so out is boxed in here and
				// unboxed back after the call.
				Float[] samples = new Float[out.length];
				for (int i = 0; i < out.length; i++) {
					samples[i] = out[i];
				}
				Method m;
				Object result;
				// A null channel selects the mono overload, which has no int channel parameter;
				// the lookup must match the exact parameter list.
				if (channel == null) {
					m = Decode.class.getDeclaredMethod(name, MPGLib.mpstr_tag.class, float[].class, int.class, Object[].class, pbClass, factoryClass);
					m.setAccessible(true);
					result = m.invoke(Interface.super.decode, mp, band, bandOffset, samples, pb, factory);
				} else {
					m = Decode.class.getDeclaredMethod(name, MPGLib.mpstr_tag.class, float[].class, int.class, int.class, Object[].class, pbClass, factoryClass);
					m.setAccessible(true);
					result = m.invoke(Interface.super.decode, mp, band, bandOffset, channel, samples, pb, factory);
				}
				for (int i = 0; i < out.length; i++) {
					out[i] = samples[i];
				}
				// Writing the position back lets the next call continue where this one stopped.
				mpegFrameInfo.value = pbValue.getInt(pb);
				return (Integer) result;
			} catch (ReflectiveOperationException e) {
				// InvocationTargetException is also a ReflectiveOperationException, so an
				// exception thrown inside the Decode method arrives here wrapped as well.
				throw new IllegalStateException(e);
			}
		}
	}
}
