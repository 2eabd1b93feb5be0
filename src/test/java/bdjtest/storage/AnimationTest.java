/*
 * Starts, steps and stops frame accurate animations inside xlet a and checks what they report.
 * Each test hands a Callable to Probe.run with the id a and appends results to one string. A
 * single assertEquals then checks that string, so the order of the appends is the order of the
 * expected words. A title is started before each test and all xlets are exited after it, so no
 * animation carries over to the next test.
 */
package bdjtest.storage;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.media.Time;

import org.bluray.ui.AnimationParameters;
import org.bluray.ui.FrameAccurateAnimation;
import org.bluray.ui.FrameAccurateAnimationTimer;
import org.bluray.ui.ImageFrameAccurateAnimation;
import org.bluray.ui.SyncFrameAccurateAnimation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** Frame accurate animations: an image animation and a synchronous one start, step and stop. */
public class AnimationTest {
	@Before
	public void startTitle() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	/**
	 * Blank 4 by 4 ARGB frames to match the Dimension(4, 4) the tests pass; a count of 0 gives an
	 * empty array, which the parameter test expects to be refused.
	 */
	static Image[] images(int count) {
		Image[] images = new Image[count];
		for (int i = 0; i < count; i++) {
			images[i] = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		}
		return images;
	}

	@Test
	public void imageAnimationStartsStepsAndStops() throws Exception {
		// The expected "false true true false true 3 2" reads: not animated before start, animated
		// after it, more than two frames in 300 ms, not animated after stop, no frames counted
		// after stop, then mode and position of the second run.
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				ImageFrameAccurateAnimation faa = ImageFrameAccurateAnimation.getInstance(images(3),
						new Dimension(4, 4), new AnimationParameters(), ImageFrameAccurateAnimation.PLAY_REPEATING);
				faa.prepareImages();
				StringBuffer out = new StringBuffer(faa.isAnimated() + " ");
				faa.start();
				out.append(faa.isAnimated());
				Thread.sleep(300);
				faa.stop();
				long frames = faa.getCompletedFrameCount();
				out.append(" " + (frames > 2) + " " + faa.isAnimated());
				Thread.sleep(100);
				// frames was read right after stop, so equality 100 ms later shows the count no
				// longer moves.
				out.append(" " + (frames == faa.getCompletedFrameCount()));
				// Playing once from position 1 of three images, the expected output gives mode 3
				// and position 2, the highest index of images(3).
				faa.setPlayMode(ImageFrameAccurateAnimation.PLAY_ONCE);
				faa.setPosition(1);
				faa.start();
				Thread.sleep(200);
				out.append(" " + faa.getPlayMode() + " " + faa.getPosition());
				faa.destroy();
				return out.toString();
			}
		});
		assertEquals("false true true false true 3 2", result);
	}

	@Test
	public void syncAnimationDrawsEachFrameOnceWhileItRuns() throws Exception {
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				SyncFrameAccurateAnimation faa = SyncFrameAccurateAnimation.getInstance(new Dimension(4, 4), 5,
						new AnimationParameters());
				faa.start();
				// A frame number two past the completed count; finishing that same number gives
				// the leading true.
				long frame = faa.getCompletedFrameCount() + 2;
				Graphics2D g = faa.startDrawing(frame);
				g.fillRect(0, 0, 4, 4);
				StringBuffer out = new StringBuffer(String.valueOf(faa.finishDrawing(frame)));
				// Two misuses, each expected to throw IllegalArgumentException: i == 0 starts the
				// frame just finished again, i == 1 starts frame + 1 but finishes frame + 2.
				long[] wrong = { frame, frame + 2 };
				for (int i = 0; i < wrong.length; i++) {
					try {
						if (i == 0) {
							faa.startDrawing(wrong[i]);
						} else {
							faa.startDrawing(frame + 1);
							faa.finishDrawing(wrong[i]);
						}
					} catch (IllegalArgumentException e) {
						out.append(" refused");
					}
				}
				faa.stop();
				// After stop, startDrawing returns null instead of a Graphics2D.
				out.append(" " + faa.isAnimated() + " " + faa.startDrawing(frame + 10));
				faa.destroy();
				return out.toString();
			}
		});
		assertEquals("true refused refused false null", result);
	}

	@Test
	public void animationsRefuseBadParameters() throws Exception {
		// Every refused construction appends a word instead of ending the test; a construction
		// that succeeded would append made and break the match.
		Object result = Probe.run("a", new Callable() {
			public Object call() throws Exception {
				StringBuffer out = new StringBuffer();
				AnimationParameters[] params = new AnimationParameters[4];
				for (int i = 0; i < params.length; i++) {
					params[i] = new AnimationParameters();
				}
				params[1].repeatCount = new int[] { 1 };
				params[2].scaleFactor = 2;
				params[3].lockedToVideo = true;
				// Rows are images, parameters and play mode: no images, one repeat count for two
				// images, scale factor 2, mode 4, and a null array, which is expected to give
				// NullPointerException, not IllegalArgumentException.
				Object[][] image = { { images(0), params[0], "1" }, { images(2), params[1], "1" },
						{ images(2), params[2], "1" }, { images(2), params[0], "4" }, { null, params[0], "1" } };
				for (int i = 0; i < image.length; i++) {
					try {
						ImageFrameAccurateAnimation.getInstance((Image[]) image[i][0], new Dimension(4, 4),
								(AnimationParameters) image[i][1], Integer.parseInt((String) image[i][2]));
						out.append("made ");
					} catch (IllegalArgumentException e) {
						out.append("illegal ");
					} catch (NullPointerException e) {
						out.append("null ");
					}
				}
				Object[][] sync = { { new Integer(0), params[0] }, { new Integer(2), params[1] },
						{ new Integer(2), params[2] }, { new Integer(2), params[3] } };
				for (int i = 0; i < sync.length; i++) {
					try {
						SyncFrameAccurateAnimation.getInstance(new Dimension(4, 4), ((Integer) sync[i][0]).intValue(),
								(AnimationParameters) sync[i][1]);
						out.append("made ");
					} catch (IllegalArgumentException e) {
						out.append("illegal ");
					}
				}
				try {
					// The same Time passed twice is expected to be refused; without the throw one
					// illegal word would be missing.
					FrameAccurateAnimationTimer.getInstance(new Time(1000L), new Time(1000L));
				} catch (IllegalArgumentException e) {
					out.append("illegal ");
				}
				// The default rate is saved and set back at the end because it is static; 23.98f
				// is expected to be refused (false), the two constants accepted, and the final
				// read to be 50.0.
				float rate = FrameAccurateAnimation.getDefaultFrameRate();
				out.append(FrameAccurateAnimation.setDefaultFrameRate(23.98f) + " ");
				out.append(FrameAccurateAnimation.setDefaultFrameRate(FrameAccurateAnimation.FRAME_RATE_25) + " ");
				out.append(FrameAccurateAnimation.setDefaultFrameRate(FrameAccurateAnimation.FRAME_RATE_50) + " ");
				out.append(FrameAccurateAnimation.getDefaultFrameRate());
				FrameAccurateAnimation.setDefaultFrameRate(rate);
				return out.toString();
			}
		});
		assertEquals("illegal illegal illegal illegal null illegal illegal illegal illegal illegal false true true 50.0",
				result);
	}
}
