/*
 * Robolectric tests that launch the real activity, drive frames by hand through TestGLThread,
 * inject touch and key events, and check the game's public state: its mode, score, bird position
 * and velocity, pipe layout and sound play counts. Each test starts from launch(): the activity is
 * set up, the surface is created, and one frame has run. Helpers put the bird at a chosen spot for
 * the next frame, or check a pipe's rectangles against the expected layout.
 */
package com.raldeZo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.TestGLThread;
import com.badlogic.gdx.math.Rectangle;
import com.raldeZo.game.android.AndroidLauncher;
import com.raldeZo.game.android.R;
import com.raldeZo.game.flappyBirdGame.GameState;
import com.raldeZo.game.flappyBirdGame.Pipe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class flappyBirdGameTest {
	AndroidLauncher launcher;
	TestGLThread glThread;
	flappyBirdGame game;

	@Before
	public void launch () {
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Must follow setup(): the constructor creates the 400x650 surface, which calls the game's
		// create().
		glThread = new TestGLThread(launcher);
		game = (flappyBirdGame)launcher.getApplicationListener();
		glThread.frame();
	}

	void tap () {
		View view = glThread.graphics.getView();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point (200, 300) make one tap; the frame after lets the
		// game react to it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 300, 0));
		glThread.frame();
	}

	/** Runs: the next frame puts the bird at (x, y), moving only by gravity. */
	void runAt (float x, float y) {
		// Taps only when not already running, because a tap mid-run would add a flap; callers in
		// GameOver tap once first, so this tap starts a fresh run.
		if (game.gameState != GameState.Running) tap();
		game.birdPosition.set(x, y);
		// With zero velocity, the next frame moves the bird by gravity alone.
		game.birdVelocity.setZero();
		glThread.frame();
	}

	void assertWorldAtStart () {
		assertEquals(GameState.Start, game.gameState);
		assertEquals(0, game.score);
		assertEquals(50, game.birdPosition.x, 0);
		assertEquals(325, game.birdPosition.y, 0);
		// At the start, pipes sit 200 apart at x 270, 470 and 670.
		for (int i = 0; i < 3; i++)
			assertPipe(game.pipes.get(i), 270 + 200 * i);
	}

	/** The gap lies between the bottom cap and the top cap, each centred on the column at x. */
	void assertPipe (Pipe pipe, float x) {
		int num = pipe.rects.size;
		assertEquals(x, pipe.x, 0);
		// With 9 rectangles, the hole index falls in 1 to 6, so the column keeps at least one
		// rectangle below the gap and two above it.
		assertTrue(pipe.hole >= 1 && pipe.hole <= num - 3);
		for (int i = 0; i < num; i++) {
			Rectangle r = pipe.rects.get(i);
			assertEquals(x + 26, r.x + r.width / 2, 0);
			assertEquals(i == pipe.hole || i == pipe.hole + 1 ? 56 : 52, r.width, 0);
		}
		assertEquals(pipe.rects.get(pipe.hole).y + 26 + 148, pipe.rects.get(pipe.hole + 1).y, 0);
	}

	float gapY (Pipe pipe) {
		// 60 above the bottom cap's y, which is below the top cap 174 above it, so a bird placed
		// there fits through the gap.
		return pipe.rects.get(pipe.hole).y + 60;
	}

	@Test
	public void launchLoadsTheArtAndShowsTheStartScreen () {
		assertEquals(AndroidLauncher.class.getName(),
			launcher.getPackageManager().getLaunchIntentForPackage(launcher.getPackageName()).getComponent().getClassName());
		assertEquals("Gap Bird", launcher.getString(R.string.app_name));
		assertEquals(R.style.GdxTheme, launcher.getApplicationInfo().theme);
		assertEquals(R.drawable.ic_launcher, launcher.getApplicationInfo().icon);
		assertEquals(400, game.background.getWidth());
		assertEquals(100, game.ground.getHeight());
		assertEquals(3, game.bird.getKeyFrames().length);
		assertEquals(34, game.bird.getKeyFrames()[0].getRegionWidth());
		assertEquals(9, game.pipes.get(0).rects.size);
		assertWorldAtStart();
		// A frame with no input must leave the start screen unchanged.
		glThread.frame();
		assertWorldAtStart();
	}

	@Test
	public void aTapOrSpaceFlapsAndGravityPullsTheBirdDown () {
		View view = glThread.graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		glThread.frame();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		assertEquals(GameState.Running, game.gameState);
		assertEquals(100, game.birdVelocity.x, 0);
		// A flap sets y velocity to 325; one 1/60 s frame of gravity at 1200 per second takes off
		// 20.
		assertEquals(325 - 20, game.birdVelocity.y, 0.5);
		assertEquals(1, TestGLThread.plays(game.jump));
		// At 30 fps the frame is 1/30 s long, so gravity removes 40 more.
		glThread.frame(30);
		assertEquals(325 - 20 - 40, game.birdVelocity.y, 0.5);
		assertEquals(1, TestGLThread.plays(game.jump));

		tap();
		assertEquals(325 - 20, game.birdVelocity.y, 0.5);
		assertEquals(2, TestGLThread.plays(game.jump));
		assertEquals(game.birdPosition.x + 150, game.camera.position.x, 0.01);

		runAt(390, 325);
		assertEquals(336, game.groundOffsetX, 0);
	}

	@Test
	public void aPipeLeftOfTheViewJumpsAheadWithANewGap () {
		Pipe pipe = game.pipes.get(0);
		pipe.counted = true;
		// Camera x becomes 400 + 150 = 550, so the view's left edge is 350, past pipe 0's right
		// edge at 270 + 26 + 28 = 324.
		game.birdPosition.x = 400;
		glThread.frame();
		assertPipe(pipe, 970);
		assertFalse(pipe.counted);
		assertPipe(game.pipes.get(1), 470);
	}

	@Test
	public void passingAPipeScoresOnce () {
		Pipe pipe = game.pipes.get(0);
		// Just past the pipe's x at gap height, one frame scores without a hit.
		runAt(pipe.x + 1, gapY(pipe));
		assertEquals(GameState.Running, game.gameState);
		assertEquals(1, game.score);
		// A second frame must not score again, because the pipe is already counted.
		glThread.frame();
		assertEquals(1, game.score);
	}

	@Test
	public void aPipeHitsAndTheGroundOrTopKillsWithOneSoundEach () {
		Pipe pipe = game.pipes.get(0);
		// 25 above the lowest rectangle's y puts the bird inside the pipe body.
		runAt(pipe.x, pipe.rects.get(0).y + 25);
		glThread.frame();
		assertEquals(GameState.GameOver, game.gameState);
		assertEquals(0, game.birdVelocity.x, 0);
		assertEquals(1, TestGLThread.plays(game.hit));
		assertEquals(0, TestGLThread.plays(game.die));

		tap();
		// y 0 reaches the ground and 700 is above the 650 top; both play die, and the extra frames
		// check that it plays only once.
		runAt(50, 0);
		glThread.frame();
		assertEquals(GameState.GameOver, game.gameState);
		assertEquals(1, TestGLThread.plays(game.die));

		tap();
		runAt(50, 700);
		glThread.frame();
		assertEquals(GameState.GameOver, game.gameState);
		assertEquals(2, TestGLThread.plays(game.die));
		assertEquals(1, TestGLThread.plays(game.hit));
	}

	@Test
	public void aTapOnGameOverResetsTheWorldWithoutAFlap () {
		Pipe pipe = game.pipes.get(0);
		runAt(pipe.x + 1, gapY(pipe));
		runAt(50, 0);
		assertEquals(GameState.GameOver, game.gameState);
		// A tap on GameOver only resets the world; the jump count stays at the single flap from
		// runAt.
		tap();
		assertWorldAtStart();
		assertEquals(0, game.birdVelocity.y, 0);
		assertEquals(1, TestGLThread.plays(game.jump));
		tap();
		assertEquals(GameState.Running, game.gameState);
		assertEquals(2, TestGLThread.plays(game.jump));
	}
}
