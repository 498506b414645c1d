/*
 * Runs a side-scrolling flap-and-fall game on libGDX. Each render call clears the screen, advances
 * physics, input and collisions in updateWorld, then draws in drawWorld. The world is drawn
 * through a 400 by 650 camera that follows the bird, and the text through a second camera sized to
 * the real screen. Three Pipe columns are reused: once one falls behind the view it jumps 700
 * units ahead and picks a new hole. gameState gates everything: Start waits without gravity,
 * Running applies flaps and gravity, and GameOver stops forward motion until a tap resets the
 * world.
 */
package com.raldeZo.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class flappyBirdGame extends ApplicationAdapter{

	private static final int WIDTH = 400;
	private static final int HEIGHT = 650;

	private static final float bird_START_X = 50;
	private static final float bird_START_Y = 325;
	/**
	 * Used with set, not add, so a flap replaces the vertical speed instead of adding to it.
	 */
	private static final float bird_JUMP_IMPULSE = 325;
	// Per second; at 60 frames a second, -20 a frame.
	private static final float GRAVITY = -1200;
	private static final float bird_VELOCITY_X = 100;

	ShapeRenderer shapeRenderer;
	SpriteBatch batch;
	BitmapFont font;
	OrthographicCamera camera;
	OrthographicCamera uiCamera;
	Texture background;
	Texture ground;
	Texture pipeImage;
	Texture pipeImageT;
	Texture pipeImageB;

	/**
	 * World x of the first of two ground tiles drawn side by side; it steps forward one tile width
	 * at a time so the pair keeps covering the view.
	 */
	float groundOffsetX = 0;

	Animation bird;
	Vector2 birdPosition = new Vector2();
	Vector2 birdVelocity = new Vector2();
	float birdStateTime = 0;
	Vector2 gravity = new Vector2();
	Array<Pipe> pipes = new Array<Pipe>();

	GameState gameState = GameState.Start;

	Music music;
	Sound jump;
	Sound hit;
	Sound die;

	int score = 0;

	enum GameState{
		Start, Running, GameOver
	}

	/**
	 * A column of stacked pipe segments with a gap; each rect is both a collision box and the draw
	 * position of one segment.
	 */
	static class Pipe{
		Vector2 position= new Vector2();
		int hole = 1;
		int height = HEIGHT;
		int base_height = 100;
		Array<Rectangle> rects = new Array<Rectangle>();
		float x;
		boolean counted;
		Texture image;
		Texture tImage;
		Texture bImage;

		public Pipe(float x, int base_height, int height, Texture image, Texture tImage, Texture bImage){
			this.x = x;
			this.height = height;
			this.base_height = base_height;
			this.image = image;
			this.tImage = tImage;
			this.bImage = bImage;
			// Segment count is the column height in whole image heights, minus two, which leaves
			// room for the gap; e.g. height 550 and image height 50 give 11 - 2 = 9 segments.
			int num = height/image.getHeight()-2;
			for(int i=0; i<num; i++){
				rects.add(new Rectangle());
			}
			gen_pipe(x);
		}

		public void gen_pipe(float x){
			this.x = x;
			int num = height/image.getHeight()-2;
			// MathUtils.random is inclusive, so with 9 segments hole is 1 to 6. Segments 0..hole
			// rise from the bottom and hole+1..num-1 hang from the top.
			hole = MathUtils.random(1, num-3);

			if(hole==num-2) System.out.println(hole);

			int i=0;
			int s=rects.size;
			int y=0;
			// Segments up to the hole are stacked from the bottom, the rest hang from the top
			for(Rectangle r : rects){
				// Lower segments stack upward from 0, and upper ones are placed so that the last
				// one, num-1, ends exactly at height.
				if(i<=hole)
					y = i*image.getHeight();
				else if(i>hole)
					y = this.height - (num-i)*image.getHeight();
				r.x = x;
				// Segment hole+1 is the cap of the upper stack. Its top edge is kept where a plain
				// segment's top would be, and it is centred over the narrower pipe.
				if(i==hole+1){
					y += image.getHeight()-tImage.getHeight();
					r.x -= (tImage.getWidth()-image.getWidth())/2;
				}
				// Segment hole caps the lower stack and is only centred horizontally, so it sits
				// directly on the segment below.
				if(i==hole){
					r.x -= (bImage.getWidth()-image.getWidth())/2;
				}
				// base_height is the ground height passed by resetWorld, so the column starts on
				// top of the ground.
				r.y = base_height + y;
				if(i>=hole && i<=hole+1){
					if(i==hole) {
						r.width = bImage.getWidth();
						r.height = bImage.getHeight();
					}
					else if(i==hole+1){
						r.width = tImage.getWidth();
						r.height = tImage.getHeight();
					}
				}
				else{
					r.width = image.getWidth();
					r.height = image.getHeight();
				}
				i++;
				if(i>s) break;
			}
		}

		/**
		 * Picks textures by index exactly as gen_pipe sized the rects, so the images match the
		 * collision boxes.
		 */
		public void draw(SpriteBatch batch){
			int i=0;
			for(Rectangle r : rects){
				if(i>=hole && i<=hole+1){
					if(i==hole)
						batch.draw(bImage, r.x, r.y);
					else
						batch.draw(tImage, r.x, r.y);
				}
				else
					batch.draw(image, r.x, r.y);
				i++;
			}
		}

		public boolean overlaps(Rectangle rect){
			for(Rectangle r : rects){
				if(r.overlaps(rect)) return true;
			}
			return false;
		}
	}

	Rectangle birdBounds = new Rectangle();
	Rectangle rect2 = new Rectangle();
	/**
	 * Trims 20 units from the left of the bird's box and loosens the ground and ceiling checks by
	 * the same amount.
	 */
	int birdGap = 20;

	@Override
	public void create() {
		shapeRenderer = new ShapeRenderer();
		batch = new SpriteBatch();
		font = new BitmapFont();
		font.setScale(2);
		camera = new OrthographicCamera();
		camera.setToOrtho(false, WIDTH, HEIGHT);

		uiCamera = new OrthographicCamera();
		uiCamera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		uiCamera.update();
		System.out.println(Gdx.graphics.getWidth());
		System.out.println(Gdx.graphics.getHeight());

		background = new Texture("background.png");
		ground = new Texture("ground.png");
		pipeImage = new Texture("pipe.png");
		pipeImageT = new Texture("pipeT.png");
		pipeImageB = new Texture("pipeB.png");
		Texture birdImage = new Texture("bird.png");
		TextureRegion[][] birdRegions = TextureRegion.split(birdImage, birdImage.getWidth() / 3, birdImage.getHeight() / 1);
		TextureRegion[] animationFrames = new TextureRegion[3];
		int index = 0;
		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < 3; j++) {
				animationFrames[index++] = birdRegions[i][j];
			}
		}
		// The sheet is one row of three equal frames, shown 0.05 s each in a loop.
		bird = new Animation(0.05f, animationFrames);
		bird.setPlayMode(Animation.PlayMode.LOOP);

		jump = Gdx.audio.newSound(Gdx.files.internal("sfx_wing.ogg"));
		hit = Gdx.audio.newSound(Gdx.files.internal("sfx_hit.ogg"));
		die = Gdx.audio.newSound(Gdx.files.internal("sfx_die.ogg"));


		// Must follow creation of the camera and ground texture, which resetWorld reads.
		resetWorld();
	}

	private void resetWorld() {
		score = 0;
		groundOffsetX = 0;
		birdPosition.set(bird_START_X, bird_START_Y);
		birdVelocity.set(0, 0);
		gravity.set(0, GRAVITY);
		// Puts the bird bird_START_X from the view's left edge: 50 + 200 - 50 gives centre 200, so
		// the view spans 0 to 400.
		camera.position.x = birdPosition.x + WIDTH / 2 - bird_START_X;
		pipes.clear();
		for (int i = 0; i < 3; i++) {
			// Pipes start at x 270, 470 and 670; the first one recycled moves 270 to 970.
			pipes.add(new Pipe(i * 200 + 270, ground.getHeight(), HEIGHT - ground.getHeight(), pipeImage, pipeImageT, pipeImageB));
		}
	}

	private void updateWorld() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		birdStateTime += deltaTime;

		// A tap in Start falls through to the Running branch, so the first tap also flaps. The
		// GameOver check comes last, so a reset does not flap in the same frame. isKeyPressed
		// stays true while space is held, so the flap repeats every frame.
		if (Gdx.input.justTouched() || Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
			if (gameState == GameState.Start) {
				gameState = GameState.Running;
			}
			if (gameState == GameState.Running) {
				birdVelocity.set(bird_VELOCITY_X, bird_JUMP_IMPULSE);
				jump.play();
			}
			if (gameState == GameState.GameOver) {
				gameState = GameState.Start;
				resetWorld();
			}
		}
		if (gameState != GameState.Start) {
			// Gravity is scaled by deltaTime, so the fall is the same at any frame rate.
			birdVelocity.mulAdd(gravity, deltaTime);
		}
		// Position uses the velocity already updated by gravity this frame.
		birdPosition.mulAdd(birdVelocity, deltaTime);
		camera.position.x = birdPosition.x + WIDTH / 2 - bird_START_X;
		if (camera.position.x - groundOffsetX > ground.getWidth() + WIDTH / 2) {
			groundOffsetX += ground.getWidth();
		}

		// The first frame's size is used for every frame; split made all three frames the same
		// size.
		birdBounds.set(birdPosition.x + birdGap, birdPosition.y, bird.getKeyFrames()[0].getRegionWidth()-birdGap, bird.getKeyFrames()[0].getRegionHeight());

		for (Pipe pipe : pipes) {
			// True once the pipe is farther behind the camera centre than its width plus half the
			// view.
			if (camera.position.x - pipe.x > pipe.image.getWidth() + WIDTH / 2) {
				pipe.x += 700;
				pipe.counted = false;
				pipe.gen_pipe(pipe.x);
			}

			// Hit plays only on the change into GameOver. Gravity still applies, so the bird keeps
			// falling.
			if(pipe.overlaps(birdBounds)){
				if (gameState != GameState.GameOver) hit.play();
				gameState = GameState.GameOver;
				birdVelocity.x = 0;
			}
			// Scores each pipe once; counted is cleared when the pipe is recycled.
			if (pipe.x < birdPosition.x && !pipe.counted) {
				score++;
				pipe.counted = true;
			}
		}

		float groundTop = ground.getHeight()- birdGap;
		// The bird dies 20 units below the ground top or more than 20 units above the view's top.
		if (birdPosition.y < groundTop || birdPosition.y + bird.getKeyFrames()[0].getRegionHeight() > HEIGHT+birdGap) {
			if (gameState != GameState.GameOver) die.play();
			gameState = GameState.GameOver;
			birdVelocity.x = 0;
		}
	}

	private void drawWorld() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		// The background is centred on the camera, so it moves with the view rather than
		// scrolling.
		batch.draw(background, camera.position.x - background.getWidth() / 2, ground.getHeight());
		batch.draw(ground, groundOffsetX, 0);
		batch.draw(ground, groundOffsetX + ground.getWidth(), 0);
		for (Pipe pipe : pipes) {
			pipe.draw(batch);
		}
		batch.draw(bird.getKeyFrame(birdStateTime), birdPosition.x, birdPosition.y);
		batch.end();
		// Switches to screen pixels so the text keeps its place and size at any screen resolution.
		batch.setProjectionMatrix(uiCamera.combined);
		batch.begin();
		if (gameState == GameState.Start) {
			font.draw(batch, "Tap anywhere to begin!", Gdx.graphics.getWidth() / 2 - 60 * 2, 50);
		}
		if (gameState == GameState.GameOver) {
			font.draw(batch, "Game Over!", Gdx.graphics.getWidth() / 2 - 45 * 2, 50);
		}
		if (gameState == GameState.GameOver || gameState == GameState.Running) {
			font.draw(batch, "" + score, 30, Gdx.graphics.getHeight() - 40);
		}
		batch.end();
	}

	@Override
	public void render() {
		// Clears the screen before drawing so nothing from the last frame remains.
		Gdx.gl.glClearColor(0,0,0,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		updateWorld();
		drawWorld();
	}

	@Override
	public void dispose() {
		shapeRenderer.dispose();
		batch.dispose();
		font.dispose();
		background.dispose();
		ground.dispose();
		pipeImage.dispose();
		pipeImageT.dispose();
		pipeImageB.dispose();
		// The bird texture has no field of its own, so it is reached through a frame region; all
		// frames share it.
		bird.getKeyFrames()[0].getTexture().dispose();
		jump.dispose();
		hit.dispose();
		die.dispose();
	}
}
