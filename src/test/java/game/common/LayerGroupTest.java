/*
 * Tests LayerGroup without Android: each Probe sprite writes draw, update, press and release calls
 * to a shared log. Draw order is checked through add, remove by identity and swap; a paused group
 * must still draw but pass on neither updates nor touches.
 */
package game.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** LayerGroup: draw order is the order of the layers, and a paused group holds its layers still. */
public class LayerGroupTest {
	private final List<String> log = new ArrayList<>();

	/**
	 * Logs each call with its tag; onPress and onRelease return false, so they do not claim the
	 * touch.
	 */
	private class Probe extends Sprite {
		Probe(String tag) {
			setTag(tag);
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			log.add("draw " + getTag());
		}

		@Override
		public void updateLogic() {
			log.add("update " + getTag());
		}

		@Override
		public boolean onPress(float x, float y) {
			log.add("press " + getTag());
			return false;
		}

		@Override
		public boolean onRelease(float x, float y) {
			log.add("release " + getTag());
			return false;
		}
	}

	private List<String> drawn(LayerGroup group) {
		log.clear();
		group.render(null, null); // nothing moved, faded or turned: the canvas is not touched
		return new ArrayList<>(log);
	}

	@Test
	public void layersDrawInOrderAndKeepItWhenOneIsRemoved() {
		LayerGroup group = new LayerGroup();
		// b and b2 share the tag b, to test findLayer and removal by identity.
		Probe a = new Probe("a"), b = new Probe("b"), c = new Probe("c"), b2 = new Probe("b");
		group.addLayer(a);
		group.addLayer(b);
		group.addLayer(c);
		group.addLayer(b2);
		assertEquals(List.of("draw a", "draw b", "draw c", "draw b"), drawn(group));
		assertSame(b2, group.findLayer("b")); // the topmost of a tag
		// Removes b itself; b2, with the same tag, stays.
		group.removeLayer(b);
		assertEquals(List.of("draw a", "draw c", "draw b"), drawn(group));
		// [a, c, b2] becomes [b2, c, a].
		group.swapLayers(0, 2);
		assertEquals(List.of("draw b", "draw c", "draw a"), drawn(group));
		group.removeLayer(new Probe("x")); // not there: nothing changes
		assertEquals(3, group.getLayerCount());
	}

	@Test
	public void aPausedGroupStillDrawsButNeitherUpdatesNorTakesTouches() {
		LayerGroup group = new LayerGroup();
		group.addLayer(new Probe("a"));
		group.setPaused(true);
		log.clear();
		group.update();
		group.onPress(1, 1);
		group.onRelease(1, 1);
		// While paused, neither update nor either touch reaches the layer.
		assertEquals(List.of(), log);
		assertEquals(List.of("draw a"), drawn(group));
		group.setPaused(false);
		log.clear();
		group.update();
		group.onPress(1, 1);
		group.onRelease(1, 1);
		// Once unpaused, each call reaches the layer in turn.
		assertEquals(List.of("update a", "press a", "release a"), log);
	}
}
