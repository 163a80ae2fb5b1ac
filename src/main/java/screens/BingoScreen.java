/*
 * Runs one round of a 5x5 bingo game on a libGDX stage, where the player taps the tile matching a
 * called number or the answer to a called equation. show() builds the background, the back button
 * and, through buildBoard(), the board model and one BingoBall tile per cell. A tap flows from
 * TileTouchListener to TileAnswerRunnable, which compares the tile with currentNumber, and then to
 * AfterTileAnimationRunnable, which asks checkBingo() whether a line is complete and either opens
 * the result dialog or calls the next number. The answers and questions lists, the board array and
 * the touchable state of boardGroup are shared across these steps. The touchable state is what
 * lets a single tap be judged at a time.
 */
package screens;

import static bingo.BingoGame.*;
import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.math.Interpolation.swingOut;
import static ui.widgets.WidgetFactory.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.bingo.MenuScreen;
import ui.widgets.BingoBall;

public class BingoScreen extends InputAdapter implements Screen {

	/**
	 * Row-major model of the tiles as board[row][col], filled from answers. A cell is overwritten
	 * with -10 once its tile is tapped correctly, and checkBingo scans for rows, columns and
	 * diagonals made only of -10.
	 */
	private byte[][] board;
	/**
	 * currentNumber is the value that was last called. A tap counts as correct only when the
	 * tile's number equals it.
	 */
	private byte boardCols, boardRows, currentNumber;

	/**
	 * In mode 1, answers and questions are parallel lists, so index k in one matches index k in
	 * the other. In modes 0 and 2 questions stays empty. showNextQuestion removes each called
	 * entry, so the lists hold only values that have not been called yet.
	 */
	ArrayList<Byte> answers = new ArrayList<Byte>();
	ArrayList<String> questions = new ArrayList<String>();

	/**
	 * Scratch values written by the generate* methods on every iteration. In the division fallback
	 * branches, answerValue from the previous question is reused as the divisor.
	 */
	int selectedIndex, leftOperand, rightOperand, answerValue;
	/**
	 * dialogOpen stops the back key from opening a second dialog while one is up. paused is set by
	 * pause() and cleared by resume(), and it stops render() from advancing actions.
	 */
	boolean horizontalBingo, verticalBingo, diagonalBingo, reverseDiagonalBingo, paused, dialogOpen;
	Group pauseGroup, resultGroup;
	Image resultDimImage;
	private Label questionLabel, leastTimeLabel, timerLabel;
	/**
	 * Seconds since the board was built, counted up by the repeating action on timerLabel.
	 * showResultDialog compares it with the stored best time.
	 */
	public int elapsedSeconds;
	String currentEquation = "";
	/**
	 * Layout values computed in buildBoard. checkBingo reuses them so that its letter overlays
	 * land exactly on the tile positions.
	 */
	float marginX, cellGap, cellSize, boardTopY;
	private Group backgroundGroup;
	Group mainGroup, boardGroup;
	/**
	 * The stage is shared rather than owned. It is passed to the next screen, so hide() only
	 * detaches this screen's groups.
	 */
	public Stage stage;
	public AssetManager assets;

	@Override
	public boolean keyDown (int keycode) {

		System.out.println(" back key pressed form gameplay "+dialogOpen);
		// Both the Android back key and Escape open the pause menu. Returning false lets the event
		// go on to the stage in the input multiplexer.
		if((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !dialogOpen){
			dialogOpen = true;
			showPauseMenu();
		}
		return false;

	}

	public BingoScreen(Stage stage, AssetManager assets){
		this.stage = stage;
		this.assets = assets;
		mainGroup = new Group();
		// mainGroup is added before boardGroup, so the backdrop images that buildBoard puts in
		// mainGroup draw beneath the tiles. Pause and result groups are added later and therefore
		// draw on top of both.
		this.stage.addActor(mainGroup);
		boardGroup = new Group();
		this.stage.addActor(boardGroup);
		// The background lives on overlayStage, which render() draws before stage, so it stays beneath
		// the board.
		backgroundGroup = new Group();
		overlayStage.addActor(backgroundGroup);
	}

	@Override
	public void show() {
		// Board construction has to come before the back button is wired, because buildBoard also
		// creates the labels and the question label that the rest of the screen uses.
		if(instance.host != null) instance.host.setState(false,true);
		newColoredImage(backgroundGroup, assetDir+"bg.jpg",Color.LIGHT_GRAY,0f,0f,worldWidth,worldHeight,1f,true, Touchable.disabled,assets);
		buildBoard();
		final Image backBtn = newNamedImage(mainGroup, assetDir+"playbtn.png", worldWidth*0.025f, worldHeight*0.943f, worldWidth*0.15f, worldWidth*0.09f, 1f, true, Touchable.enabled, "back",assets);
		final Container<Label> lab = newNamedContainerLabel(mainGroup, "Back", fontTiny, Color.WHITE, backBtn.getX() + backBtn.getWidth()*0.32f, backBtn.getY() + backBtn.getHeight()*0.475f, worldWidth*0.05f, true, Touchable.disabled, false,Align.top,"");
		// The button stores its label container as its user object, so the tap handler can play
		// the same press animation on both.
		backBtn.setUserObject(lab);
		
		mainGroup.addListener(new InputListener(){
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
			{
				// The listener only reacts to the first pointer, so a second finger cannot trigger
				// a second press. The hit test uses group-local coordinates and skips untouchable
				// actors, which means only named, enabled images react.
				if(pointer == 0)
				{
					final Actor a = mainGroup.hit(x, y, true);
					if(a != null && a.getName() != null ){
						// mainGroup stays disabled after the press and only returns to
						// childrenOnly when the pause menu's "Not" button closes it, so the back
						// button cannot be pressed again while the menu is open.
						mainGroup.setTouchable(Touchable.disabled);
						// Sounds play only while not muted.
						if(!muted) clickSound.play();
						Container<Label> con = (Container<Label>) a.getUserObject();
						if(con != null) con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
						a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable(){
							public void run(){
								if("back".equalsIgnoreCase(a.getName()) )
								{
									showPauseMenu();
								}
							}
						})));
					}
				}
				return false;
			}
		});
		// Key events reach this screen's keyDown first and then the stage. Catching BACK keeps the
		// system from handling that key itself.
		Gdx.input.setInputProcessor(new InputMultiplexer(this,stage));
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void hide() {
		// Tiles and overlays are cleared first. dispose() then detaches every group, so a later
		// screen on the same stage starts empty.
		clearBoard();
		dialogOpen = false;
		dispose();
	}

	@Override
	public void resize(int width, int height) 
	{
		stage.getViewport().update(width,height);
		// The camera is re-centred on a fixed point after every viewport update, whatever the new
		// window size is.
		stage.getCamera().position.x  = 360f;
		stage.getCamera().position.y = 640f;
		stage.getCamera().update();
	}

	@Override
	public void resume() {paused = false;}

	/**
	 * difficulty selects one of three operand ranges. The right operand shrinks as the left
	 * one grows, so products stay at most 112 (tier 1: 28 * 4) and fit the byte answer.
	 */
	public void generateMultiplications(int count) {
		for(byte i=0; i< count;i++){
			if(difficulty == 0){

				// Tier 0 uses a left operand of 2..11 and a right operand of 3..9, so the largest
				// product is 11 * 9 = 99.
				leftOperand = (random.nextInt(10) + 2);
				rightOperand = (random.nextInt(7) + 3);

			}else if(difficulty == 1){

				// In tier 1 the left operand is 4..28. Above 16 the right operand is limited to
				// 2..4, from 12 to 16 it is 2..6, and below that it is 3..9.
				leftOperand = (random.nextInt(25) + 4);
				if(leftOperand > 16){
					rightOperand = (random.nextInt(3) + 2);
				}else if(leftOperand > 11){
					rightOperand = (random.nextInt(5) + 2);
				}else{
					rightOperand = (random.nextInt(7) + 3);
				}

			}else{

				// Half the time the left operand comes from 10..29 and otherwise from 10..49, so
				// values below 30 are drawn more often.
				leftOperand = (random.nextInt(random.nextInt(2) == 0 ? 20 : 40) + 10);
				if(leftOperand > 33) {
					// Above 33 the right operand is always 2, so the largest product in this band
					// is 49 * 2 = 98.
					rightOperand = (random.nextInt(1) + 2);
				}else if(leftOperand > 24){
					rightOperand = (random.nextInt(2) + 2);
				}else if(leftOperand > 19){
					rightOperand = (random.nextInt(3) + 2);
				}else if(leftOperand > 16){
					rightOperand = (random.nextInt(4) + 2);
				}else if(leftOperand > 13){
					rightOperand = (random.nextInt(5) + 2);
				}else if(leftOperand > 11){
					rightOperand = (random.nextInt(7) + 2);
				}else{
					rightOperand = (random.nextInt(7) + 3);
				}

			}
			answerValue = leftOperand * rightOperand;
			// The product is stored as a byte, so the operand limits above must keep every value
			// at or below 127.
			answers.add((byte) answerValue);
			questions.add(leftOperand + " X " + rightOperand + " = ? ");
		}
	}

	public void showNextQuestion(){
		// Prints every remaining question with its answer to standard output.
		for(byte i=0;i< questions.size();i++) 
		{
			System.out.println(" index -> "+i+"  eq then ans  "+questions.get(i)+"   "+answers.get(i));
		}
		// A random remaining answer is picked. The loop below then removes the first entry equal
		// to it, which can be a different index when mode 1 has duplicate answers, and in mode 1
		// the question at that same index is the one shown.
		selectedIndex = random.nextInt(answers.size());
		currentNumber = answers.get(selectedIndex);
		System.out.println(" old index crnt num   "+selectedIndex+"   "+currentNumber);
		for(byte i=0;i<answers.size();i++){
			if(currentNumber == answers.get(i)) 
			{
				// indexOf boxes currentNumber as a Byte, so it finds the first equal value. remove
				// then takes an int index, not an object.
				selectedIndex = answers.indexOf(currentNumber);
				answers.remove(selectedIndex);
				if(mode == 1) 
				{
					currentEquation = questions.get(selectedIndex);
					questions.remove(selectedIndex);
				}
				break;
			}
		}
		// Modes 0 and 2 show the bare number, while mode 1 shows the equation with its "? "
		// placeholder. All three play the same slide-and-fade animation.
		if(mode == 0){
			questionLabel.setText(""+currentNumber);
			questionLabel.setX(-worldWidth);
			// The label jumps off-screen to the left, slides right past the edge while fading,
			// then slides back to 0.475 of worldWidth and fades in.
			questionLabel.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(worldWidth*1.475f, worldHeight*0.85f,0.5f,pow2In),Actions.fadeOut(0.63f)),Actions.parallel(Actions.moveTo(worldWidth*0.475f, worldHeight*0.85f,0.5f,swingOut),Actions.fadeIn(0.25f,pow2Out))));
		}
		else if(mode == 2) {
			questionLabel.setText(""+currentNumber);
			questionLabel.setX(-worldWidth);
			questionLabel.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(worldWidth*1.475f, worldHeight*0.85f,0.5f,pow2In),Actions.fadeOut(0.63f)),Actions.parallel(Actions.moveTo(worldWidth*0.475f, worldHeight*0.85f,0.5f,swingOut),Actions.fadeIn(0.25f,pow2Out))));

		} 
		else {
			questionLabel.setText(""+ currentEquation);
			questionLabel.setX(-worldWidth);
			questionLabel.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(worldWidth*1.475f, worldHeight*0.85f,0.5f,pow2In),Actions.fadeOut(0.63f)),Actions.parallel(Actions.moveTo(worldWidth*0.475f, worldHeight*0.85f,0.5f,swingOut),Actions.fadeIn(0.25f,pow2Out))));
		}
	}

	// A matched cell holds -10
	public boolean checkBingo() {

		// The flags are reset on each call, so the result reflects only the current board.
		horizontalBingo = false;verticalBingo = false;diagonalBingo = false;reverseDiagonalBingo = false;

		// A row counts as complete only when every cell in it is -10. The break after the first
		// complete row means at most one row is decorated.
		for(byte i=0;i<boardRows;i++) 
		{
			horizontalBingo = true;
			for(byte j=0;j<boardCols;j++) 
			{
				if(board[i][j] != -10) {
					horizontalBingo = false;
					break;
				}
			}
			if(horizontalBingo) 
			{
				System.out.println(" horizontal bingo found at "+i+"0");
				String val[] = new String[] {"B", "I", "N", "G", "O"};
				// Five bingo images are laid over the complete row i at the tile coordinates
				// buildBoard uses. Each one spells a letter of BINGO from left to right and pulses
				// forever between scales 1 and 1.2.
				for(byte a=0;a<boardRows;a++) 
				{
					final Actor actor = newNamedImage(boardGroup, assetDir+"bingo.png",marginX+((a)*cellSize)+((a+1)*cellGap), boardTopY-((i)*cellSize)-((i+3)*cellGap), cellSize, cellSize*1.1f, 1f,true,Touchable.disabled,val[a].toLowerCase(),assets);
					actor.setUserObject(newNamedContainerLabel(boardGroup, val[a], fontHuge, Color.WHITE, actor.getX()+actor.getWidth()*0.30f, actor.getY()+actor.getHeight()*0.530f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,""));
					actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
					((Container<Label>)actor.getUserObject()).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
				}
				break;
			}
		}

		// The loop matches the row scan with the indices swapped: board[j][i] walks down column i.
		// boardRows bounds both indices, so the board must stay square.
		for(byte i=0;i<boardRows;i++) 
		{	
			verticalBingo = true;
			for(byte j=0;j<boardCols;j++) 
			{
				if(board[j][i] != -10) {
					verticalBingo = false;
					break;
				}
			}
			if(verticalBingo) 
			{
				System.out.println(" vertical bingo found at 0"+i);
				String val[] = new String[] {"B", "I", "N", "G", "O"};
				for(byte a=0;a<boardRows;a++) 
				{
					// For a column, x stays fixed at column i and y steps down through rows a, so
					// B sits at the top and O at the bottom.
					final Actor actor = newNamedImage(boardGroup, assetDir+"bingo.png",marginX+(((i)*cellSize)+((i+1)*cellGap)), boardTopY-(a*cellSize)-((a+3)*cellGap), cellSize, cellSize*1.1f, 1f,true,Touchable.disabled,val[a].toLowerCase(),assets);
					actor.setUserObject(newNamedContainerLabel(boardGroup, val[a], fontHuge, Color.WHITE, actor.getX()+actor.getWidth()*0.30f, actor.getY()+actor.getHeight()*0.530f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,""));
					actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
					((Container<Label>)actor.getUserObject()).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
				}
				break;
			}
		}

		// The main diagonal runs from board[0][0] to board[4][4].
		diagonalBingo = true;
		for(byte i=0;i<boardRows;i++) 
		{
			if(board[i][i] != -10) 
			{ 
				diagonalBingo = false; 
				break; 
			}
		}
		if(diagonalBingo) 
		{
			System.out.println("left diagonal match found 00 11 22 ");
			String val[] = new String[] {"B", "I", "N", "G", "O"};
			for(byte a=0;a<boardRows;a++) 
			{
				final Actor actor = newNamedImage(boardGroup, assetDir+"bingo.png",marginX+(a*cellSize)+((a+1)*cellGap), boardTopY-(a*cellSize)-((a+3)*cellGap), cellSize, cellSize*1.1f, 1f,true,Touchable.disabled,val[a].toLowerCase(),assets);
				actor.setUserObject(newNamedContainerLabel(boardGroup, val[a], fontHuge, Color.WHITE, actor.getX()+actor.getWidth()*0.30f, actor.getY()+actor.getHeight()*0.530f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,""));
				actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
				((Container<Label>)actor.getUserObject()).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
			}
		}
		// The anti-diagonal visits board[i][4 - i]. For example, row 0 checks column 4 and row 4
		// checks column 0.
		reverseDiagonalBingo = true;
		for(byte i=0;i<boardRows;i++)
		{
			if(board[i][(boardRows-1-i)] != -10) 
			{ 
				reverseDiagonalBingo = false; 
				break; 
			}
		}
		if(reverseDiagonalBingo)
		{
			System.out.println("right diagonal match found 04  13  22 31 40 ");
			// The letters are reversed because row a sits in column 4 - a. Row 4 lands in the
			// leftmost column and gets "B", so the diagonal reads BINGO from left to right.
			String val[] = new String[] {"O", "G", "N", "I", "B"};
			for(byte a=0;a<boardRows;a++) 
			{
				final Actor actor = newNamedImage(boardGroup, assetDir+"bingo.png",marginX+((boardRows-1-a)*cellSize)+((boardRows-1-a+1)*cellGap), boardTopY-(a*cellSize)-((a+3)*cellGap), cellSize, cellSize*1.1f, 1f,true,Touchable.disabled,val[a].toLowerCase(),assets);
				actor.setUserObject(newNamedContainerLabel(boardGroup, val[a], fontHuge, Color.WHITE, actor.getX()+actor.getWidth()*0.30f, actor.getY()+actor.getHeight()*0.530f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,""));
				actor.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
				((Container<Label>)actor.getUserObject()).addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.12f),Actions.scaleTo(1f, 1f, 0.12f))));
			}
		}

		// All four checks run before returning, so several complete lines can be decorated at the
		// same time.
		return horizontalBingo || verticalBingo || diagonalBingo || reverseDiagonalBingo;
	}

	public void clearBoard(){
		if(boardGroup != null) boardGroup.clear();
	}

	public void generateDivisions(int count) {
		for(byte i=0; i< count;i++) 
		{
			if(difficulty == 0)
			{
				// In tier 0 the divisor is drawn first and the dividend is built as divisor *
				// (2..8), so every division is exact. For example, a divisor of 5 and a factor of
				// 7 give 35 / 5 = 7.
				rightOperand = leftOperand = (random.nextInt(10) + 2);
				leftOperand *=  (random.nextInt(7) + 2);

			} 
			else if(difficulty == 1)
			{
				// In tier 1 the second factor lies in 2..9, so at least one of the divisors
				// checked below always divides the dividend.
				leftOperand = (random.nextInt(20) + 2) * (random.nextInt(8) + 2);
				// order picks the order in which divisors are tried, which changes the answer
				// for the same dividend: 36 gives 36 / 2 = 18 with order 0, 36 / 9 = 4 with order
				// 1, or 36 / 4 = 9 with order 2.
				byte order = (byte) random.nextInt(3);
				if(order == 0) 
				{
					if(leftOperand % 2 == 0) {
						rightOperand = 2;
					}else if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else{
						rightOperand = answerValue;
					}
				}else if(order == 1) {
					if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else if(leftOperand % 2 == 0) {
						rightOperand = 2;
					}else{
						rightOperand = answerValue;
					}
				}else if(order == 2){
					if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 4 == 0){
						rightOperand = 4;
					}else if(leftOperand % 3 == 0){
						rightOperand = 3;
					}else if(leftOperand % 2 == 0){
						rightOperand = 2;
					}else if(leftOperand % 6 == 0){
						rightOperand = 6;
					}else if(leftOperand % 7 == 0){
						rightOperand = 7;
					}else if(leftOperand % 8 == 0){
						rightOperand = 8;
					}else if(leftOperand % 9 == 0){
						rightOperand = 9;
					}else{
						rightOperand = answerValue;
					}
				}
			} 
			else if(difficulty == 2){
				// In tier 2 the dividend is (4..33) * (3..10). Because the second factor lies in
				// 3..10, some checked divisor always divides it. For example, 7 * 10 = 70 with
				// order 0 fails 3 and 4, then takes 5, which gives 70 / 5 = 14.
				leftOperand = (random.nextInt(30) + 4) * (random.nextInt(8) + 3);
				byte order = (byte) random.nextInt(4);
				if(order == 0) 
				{
					if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else if(leftOperand % 10 == 0) {
						rightOperand = 10;
					}else if(leftOperand % 11 == 0) {
						rightOperand = 11;
					}else if(leftOperand % 12 == 0) {
						rightOperand = 12;
					}else if(leftOperand % 13 == 0) {
						rightOperand = 13;
					}else if(leftOperand % 14 == 0) {
						rightOperand = 14;
					}else if(leftOperand % 15 == 0) {
						rightOperand = 15;
					}else if(leftOperand % 16 == 0) {
						rightOperand = 16;
					}else if(leftOperand % 17 == 0) {
						rightOperand = 17;
					}else if(leftOperand % 18 == 0) {
						rightOperand = 18;
					}else if(leftOperand % 19 == 0) {
						rightOperand = 19;
					}else {
						rightOperand = answerValue;
					}
				}else if(order == 1) {
					if(leftOperand % 19 == 0) {
						rightOperand = 19;
					}else if(leftOperand % 18 == 0) {
						rightOperand = 18;
					}else if(leftOperand % 17 == 0) {
						rightOperand = 17;
					}else if(leftOperand % 16 == 0) {
						rightOperand = 16;
					}else if(leftOperand % 15 == 0) {
						rightOperand = 15;
					}else if(leftOperand % 14 == 0) {
						rightOperand = 14;
					}else if(leftOperand % 13 == 0) {
						rightOperand = 13;
					}else if(leftOperand % 12 == 0) {
						rightOperand = 12;
					}else if(leftOperand % 11 == 0) {
						rightOperand = 11;
					}else if(leftOperand % 10 == 0) {
						rightOperand = 10;
					}else if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else {
						rightOperand = answerValue;
					}
				}else if(order == 2){
					if(leftOperand % 19 == 0) {
						rightOperand = 19;
					}else if(leftOperand % 12 == 0) {
						rightOperand = 12;
					}else if(leftOperand % 11 == 0) {
						rightOperand = 11;
					}else if(leftOperand % 10 == 0) {
						rightOperand = 10;
					}else if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else if(leftOperand % 18 == 0) {
						rightOperand = 18;
					}else if(leftOperand % 17 == 0) {
						rightOperand = 17;
					}else if(leftOperand % 16 == 0) {
						rightOperand = 16;
					}else if(leftOperand % 15 == 0) {
						rightOperand = 15;
					}else if(leftOperand % 14 == 0) {
						rightOperand = 14;
					}else if(leftOperand % 13 == 0) {
						rightOperand = 13;
					}else {
						rightOperand = answerValue;
					}
				}else if(order == 3){
					if(leftOperand % 19 == 0) {
						rightOperand = 19;
					}else if(leftOperand % 7 == 0) {
						rightOperand = 7;
					}else if(leftOperand % 18 == 0) {
						rightOperand = 18;
					}else if(leftOperand % 17 == 0) {
						rightOperand = 17;
					}else if(leftOperand % 16 == 0) {
						rightOperand = 16;
					}else if(leftOperand % 6 == 0) {
						rightOperand = 6;
					}else if(leftOperand % 12 == 0) {
						rightOperand = 12;
					}else if(leftOperand % 11 == 0) {
						rightOperand = 11;
					}else if(leftOperand % 10 == 0) {
						rightOperand = 10;
					}else if(leftOperand % 9 == 0) {
						rightOperand = 9;
					}else if(leftOperand % 8 == 0) {
						rightOperand = 8;
					}else if(leftOperand % 5 == 0) {
						rightOperand = 5;
					}else if(leftOperand % 4 == 0) {
						rightOperand = 4;
					}else if(leftOperand % 3 == 0) {
						rightOperand = 3;
					}else if(leftOperand % 15 == 0) {
						rightOperand = 15;
					}else if(leftOperand % 14 == 0) {
						rightOperand = 14;
					}else if(leftOperand % 13 == 0) {
						rightOperand = 13;
					}else {
						rightOperand = answerValue;
					}
				}
			}
			// Integer division is exact here because the divisor was chosen among the dividend's
			// factors.
			answerValue = leftOperand / rightOperand;
			answers.add((byte) answerValue);
			questions.add(leftOperand + " / " + rightOperand + " = ? ");
		}
	}

	public void showPauseMenu()
	{
		// The menu is built only when none is showing. The "Not" branch sets pauseGroup back to
		// null, which allows the menu to be reopened.
		if(pauseGroup == null)
		{
			pauseGroup =  new Group();
			stage.addActor(pauseGroup); 
			pauseGroup.setTouchable(Touchable.disabled);
			// The group starts one scaled world width to the left of the screen and slides in.
			// Touch stays off until the slide finishes.
			pauseGroup.setPosition(-worldWidth*uiScale, 0);
			// The dim image covers twice the world in each direction and is touchable but unnamed.
			// It blocks taps from reaching the board beneath, and the listener ignores it.
			final Image  dimImage = newNamedImage(pauseGroup, assetDir+"transparent.png",-worldWidth*uiScale, -worldHeight*uiScale, worldWidth*2f*uiScale, worldHeight*2f*uiScale, 1f,false,Touchable.enabled,null,assets);
			newNamedColoredImage(pauseGroup, assetDir+"dialog.png",Color.WHITE,0.05f*worldWidth,worldHeight*0.45f,worldWidth*0.9f,worldWidth*0.375f,1f,true,Touchable.disabled,null,assets);
			newSquareLabel(pauseGroup, " End  Current  Progress ? ", fontLarge,Color.WHITE, worldWidth*0.47f, worldHeight*0.61f, worldWidth*0.050f,Align.center,true,Touchable.disabled);
			final String val[] = new String[] {"Yes", "Sound" , "Not"};
			for(byte i=0;i<3;i++)
			{
				// Buttons sit at 0.1, 0.4 and 0.7 of worldWidth with width 0.2, which leaves equal
				// 0.1 gaps. The middle button is named "soff" and greyed while muted is true,
				// and "son" otherwise. The tap handler swaps the name along with the state.
				final Actor actor = newNamedImage(pauseGroup, assetDir+"playbtn.png",(worldWidth*0.100f)+(i*(worldWidth*0.300f)),worldHeight*0.472f,worldWidth*0.20f,worldWidth*0.110f,1f,true,Touchable.enabled,(i==1)?(muted?"soff":"son"):val[i].toLowerCase(),assets);
				Container<Label> con = newNamedContainerLabel(pauseGroup, val[i], fontMedium, Color.WHITE, actor.getX()+actor.getWidth()*0.36f, actor.getY()+actor.getHeight()*0.55f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,"");
				actor.setUserObject(con);
				if(i == 1 && muted) {
					actor.setColor(Color.GRAY);
					con.getActor().setColor(Color.GRAY);
				}
			}

			pauseGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
				{
					if(pointer == 0)
					{
						final Actor a = pauseGroup.hit(x, y, true);
						if(a != null && a.getName() != null ){
							// The menu stays disabled while the press animation runs. The sound
							// toggles turn it back on, "Yes" leaves it off while the screen fades
							// out, and "Not" tears the group down.
							pauseGroup.setTouchable(Touchable.disabled);
							if(!muted) clickSound.play();
							Container<Label> con = (Container<Label>) a.getUserObject();
							if(con != null) con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
							a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable(){
								public void run(){
									if("yes".equalsIgnoreCase(a.getName()))
									{
										// The stage fades out, the screen switches to the menu
										// while it is dark, and then the stage fades back in on
										// the new screen.
										stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){public void run(){dialogOpen = false;instance.setScreen(new MenuScreen(stage,assets));}}),Actions.fadeIn(0.35f)));
									}else if("soff".equals(a.getName())) 
									{
										a.setName("son");
										muted = false;
										a.setColor(Color.WHITE);
										con.getActor().setColor(Color.WHITE);
										dialogOpen = false;
										pauseGroup.setTouchable(Touchable.enabled);
									}else if("son".equals(a.getName())){
										a.setName("soff");
										muted = true;
										a.setColor(Color.GRAY);
										con.getActor().setColor(Color.GRAY);
										dialogOpen = false;
										pauseGroup.setTouchable(Touchable.enabled);
									} else {
										// Any other named button is "not". It hides the dim layer,
										// slides the group back out to the left, and only then
										// clears it and frees the back button again.
										dimImage.setVisible(false);
										pauseGroup.addAction(Actions.sequence(Actions.moveTo(-worldWidth*uiScale, 0,0.51f,pow2Out),Actions.run(new Runnable(){
											public void run(){
												pauseGroup.clear();
												pauseGroup = null;
												mainGroup.setTouchable(Touchable.childrenOnly);
												dialogOpen = false;
											}
										})));
									}
								}
							})));
						}
					}
					return false;
				}
			});
			// The dim layer and touch only appear once the slide-in has finished, so a tap during
			// the animation cannot hit a half-placed button.
			pauseGroup.addAction(Actions.sequence(Actions.moveTo(0, 0,0.51f,pow2Out),Actions.run(new Runnable(){
				public void run(){
					dimImage.setVisible(true);
					pauseGroup.setTouchable(Touchable.childrenOnly);
				}
			})));
		}
	}

	public void showResultDialog()
	{
		if(resultGroup == null)
		{
			// Board and back button are disabled so nothing under the dialog can be tapped.
			// Clearing the timer's actions stops the running clock at the final time.
			dialogOpen = true;
			resultGroup = new Group();
			stage.addActor(resultGroup); 
			mainGroup.setTouchable(Touchable.disabled);
			boardGroup.setTouchable(Touchable.disabled);
			resultGroup.setTouchable(Touchable.disabled);
			resultGroup.setPosition(-worldWidth*uiScale, 0);

			if(timerLabel != null) timerLabel.clearActions();
			if(!muted) passSound.play();

			if(mode == 0) 
			{
				// A stored best of 0 means no record yet, so the first finish always sets it.
				// After that, only a strictly lower time replaces it. Only modes 0 and 1 have a
				// record here.
				if(bestNumber == 0) {
					bestNumber = elapsedSeconds;
				}else if(bestNumber != 0) {
					if(elapsedSeconds < bestNumber) bestNumber = elapsedSeconds;
				}
			}else if(mode == 1){
				if(bestEquation == 0) {
					bestEquation = elapsedSeconds;
				}else if(bestEquation != 0) {
					if(elapsedSeconds < bestEquation) bestEquation = elapsedSeconds;
				}
			}

			// This dim layer is untouchable. Input below is blocked by disabling mainGroup and
			// boardGroup instead.
			resultDimImage = newNamedImage(resultGroup, assetDir+"transparent.png",-worldWidth*uiScale, -worldHeight*uiScale, worldWidth*2f*uiScale, worldHeight*2f*uiScale, 1f,false,Touchable.disabled,null,assets);
			newNamedColoredImage(resultGroup, assetDir+"dialog.png",Color.WHITE,0.05f*worldWidth,worldHeight*0.44f,worldWidth*0.9f,worldWidth*0.4f,1f,true,Touchable.disabled,null,assets);

			newSquareLabel(resultGroup, " Congratulations !!! ".toUpperCase(), fontXLarge,Color.WHITE, worldWidth*0.47f, worldHeight*0.60f, worldWidth*0.050f,Align.center,true,Touchable.disabled);

			final String val[] = new String[] {"Home", "Rate", "Replay"};
			for(byte i=0;i<3;i++)
			{
				final Actor actor = newNamedImage(resultGroup, assetDir+"playbtn.png",(worldWidth*0.100f)+(i*(worldWidth*0.300f)),worldHeight*0.46f,worldWidth*0.20f,worldWidth*0.110f,1f,true, Touchable.enabled,val[i].toLowerCase(),assets);
				actor.setUserObject(newNamedContainerLabel(resultGroup, val[i], fontMedium, Color.WHITE, actor.getX()+actor.getWidth()*0.36f, actor.getY()+actor.getHeight()*0.575f, worldWidth*0.050f, true, Touchable.disabled,false,Align.top,""));
			}

			resultGroup.addListener(new InputListener(){
				@Override
				public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
				{
					if(pointer == 0)
					{
						final Actor a = resultGroup.hit(x, y, true);
						if(a != null && a.getName() != null ){
							resultGroup.setTouchable(Touchable.disabled);
							if(!muted) clickSound.play();
							Container<Label> con = (Container<Label>) a.getUserObject();
							if(con != null) con.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
							a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable(){
								public void run(){

									// The dim layer is hidden before every outcome. All three
									// buttons then leave through the same fade-out, screen switch
									// and fade-in sequence.
									resultDimImage.setVisible(false);
									if("replay".equals(a.getName()))
									{
										// Replay builds a fresh BingoScreen on the same stage and
										// assets. clearBoard runs first so the old tiles are gone
										// before the new board is built.
										stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){public void run(){dialogOpen = false;clearBoard();instance.setScreen(new BingoScreen(stage,assets));}}),Actions.fadeIn(0.35f)));
									}else {
										// The rate link opens only when a host is present.
										// Both Rate and Home then go to MenuScreen.
										if(instance.host != null && "rate".equals(a.getName())) Gdx.net.openURI(instance.host.getRateUrl());
										stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){public void run(){dialogOpen = false;instance.setScreen(new MenuScreen(stage,assets));}}),Actions.fadeIn(0.35f)));
									}
								}
							})));
						}
					}
					return false;
				}
			});
			// The 0.7-second delay holds the dialog back until the letter overlays from checkBingo
			// have been seen. The host is notified only after the dialog is in place.
			resultGroup.addAction(Actions.sequence(Actions.delay(0.7f),Actions.moveTo(0, 0,0.51f,pow2Out),Actions.run(new Runnable(){
				public void run(){
					resultDimImage.setVisible(true);
					resultGroup.setTouchable(Touchable.childrenOnly);
					if(instance.host != null)	instance.host.onResultShown();}
			})));
		}
	}

	public void buildBoard()
	{
		boardCols = 5;
		boardRows = 5;
		
		// The board array is reallocated on every build, so no -10 marks carry over from an
		// earlier round.
		board = new byte[boardRows][boardCols];

		// The board spans worldWidth across, keeps a 5% margin on each side, and splits 10% of
		// worldWidth into boardCols + 1 gaps. Example: a worldWidth of 360 gives marginX 18,
		// cellGap 6 and cellSize (360 - 36 - 36) / 5 = 57.6.
		marginX = worldWidth*0.050f;
		cellGap = worldWidth*0.1f/(boardCols+1);
		cellSize = (worldWidth - (marginX*2) - (cellGap*(boardCols+1)))/boardCols;
		boardTopY = worldHeight*0.600f;

		// Actions.addAction with no target applies the alpha change to the label itself the first
		// time the stage acts, which dims the title to 30%.
		newWrappedSquareLabel(mainGroup, mode == 0 ? "Number Bingo" : "Equation Bingo", fontXLarge, Color.WHITE, worldWidth*0.475f, worldHeight*1.021f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top).addAction(Actions.addAction(Actions.alpha(0.30f)));
		newWrappedSquareLabel(mainGroup, "Time", fontMedium, Color.WHITE, worldWidth*0.125f, worldHeight*0.960f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top).addAction(Actions.addAction(Actions.alpha(0.50f)));
		newWrappedSquareLabel(mainGroup, "Least Time", fontMedium, Color.WHITE, worldWidth*0.800f, worldHeight*0.960f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top).addAction(Actions.addAction(Actions.alpha(0.50f)));
		String least = "-";
		if(mode == 0) {
			// The best time in seconds is shown as zero-padded mm:ss. For example, 125 seconds
			// gives 125/60 = 2 and 125%60 = 5, which shows as "02:05". A best of 0 shows "-".
			least = ((bestNumber != 0) ? (((bestNumber/60) < 10)?"0":"")+(bestNumber/60)+":"+((bestNumber%60) < 10?"0":"")+(bestNumber%60) : "-");
		}else {
			least = ((bestEquation != 0) ? (((bestEquation/60) < 10)?"0":"")+(bestEquation/60)+":"+((bestEquation%60) < 10 ?"0":"")+(bestEquation%60) : "-");
		}

		leastTimeLabel = newWrappedSquareLabel(mainGroup, least, fontMedium, Color.WHITE, worldWidth*0.775f, worldHeight*0.923f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top);
		timerLabel = newWrappedSquareLabel(mainGroup, "00:00", fontMedium, Color.WHITE, worldWidth*0.125f, worldHeight*0.923f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top);
		// The timer ticks only when the stage acts, so it freezes while render() is paused. Each
		// tick formats the count the same way: for example, 75 seconds shows as "01:15".
		timerLabel.addAction(Actions.forever(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable(){public void run(){
			elapsedSeconds++;
			timerLabel.setText(((elapsedSeconds/60) < 10?"0":"")+(elapsedSeconds/60)+":"+((elapsedSeconds%60) < 10?"0":"")+(elapsedSeconds%60));
		}}))));

		newColoredImage(mainGroup, assetDir+"dialog.png",Color.WHITE,marginX,worldHeight*0.75f,worldWidth-(marginX*2),worldWidth*0.2f,1f,true, Touchable.disabled,assets);
		// The backdrop's height is worldWidth - marginX and its bottom is offset by that amount,
		// so its top edge sits at boardTopY + cellSize, one cell above the top row's y.
		newColoredImage(mainGroup, assetDir+"transparent.png",Color.WHITE,marginX,boardTopY-(worldWidth-marginX)+cellSize,worldWidth-(2f*marginX),worldWidth-(1f*marginX),1f,true,Touchable.disabled,assets);

		// Both lists are emptied before refilling, so leftovers from a previous build cannot shift
		// the board.
		answers.clear();
		questions.clear();

		if(mode == 0 || mode == 2) 
		{
			// Modes 0 and 2 draw 25 distinct values from 0..99 and put all of them on the board, so
			// every drawn number has a cell.
			while(answers.size() < 25) {
				byte ans = (byte) random.nextInt(100);
				if(!answers.contains(ans)) answers.add(ans);
			}
			for(byte i=0;i<boardRows;i++) for(byte j=0;j<boardCols;j++) 
			{
				// Tile (i, j) takes answers[i * 5 + j]. Its x is marginX + j*cellSize +
				// (j+1)*cellGap; with a worldWidth of 360, column 2 gives 18 + 115.2 + 18 = 151.2.
				// Its y steps down by one cell per row, so row 0 is at the top.
				board[i][j] = answers.get((i*boardCols)+j);
				BingoBall ball = new BingoBall(boardGroup, loadTexture(assetDir+"block.png",assets),i,j,board[i][j],marginX+(j*cellSize)+((j+1)*cellGap), boardTopY-(i*cellSize)-((i+3)*cellGap), cellSize, cellSize*1.1f, 1f,Touchable.enabled);
				addTileListener(ball);
			}

			questionLabel = newWrappedSquareLabel(mainGroup, "fsaad", fontMain, Color.WHITE, worldWidth*0.475f, worldHeight*0.875f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top);
			// The label has to exist before showNextQuestion runs, because that method sets its
			// text and animates it.
			showNextQuestion();
		}
		else if(mode == 1) 
		{
			// Each enabled operation adds 6 questions, then the first enabled one tops the pool up
			// to 25. Example: two operations give 12, then 13 more. At least one enabledOperators entry
			// must be set, or answers stays empty and filling the board throws. Values here are
			// not checked for repeats.
			if(enabledOperators[0]) generateAdditions(6);
			if(enabledOperators[1]) generateSubtractions(6);
			if(enabledOperators[2]) generateMultiplications(6);
			if(enabledOperators[3]) generateDivisions(6);
			if(answers.size() < (boardRows*boardCols)) 
			{
				// Only the first enabled operation tops up the pool, so with several operations
				// enabled the remaining questions all come from that one.
				if(enabledOperators[0]) generateAdditions(25 - answers.size());
				else if(enabledOperators[1]) generateSubtractions(25 - answers.size());
				else if(enabledOperators[2]) generateMultiplications(25 - answers.size());
				else if(enabledOperators[3]) generateDivisions(25 - answers.size());
			}
			for(byte i=0;i<boardRows;i++) for(byte j=0;j<boardCols;j++) 
			{
				board[i][j] = answers.get((i*boardCols)+j);
				BingoBall ball = new BingoBall(boardGroup, loadTexture(assetDir+"block.png",assets),i,j,board[i][j],marginX+(j*cellSize)+((j+1)*cellGap), boardTopY-(i*cellSize)-((i+3)*cellGap), cellSize, cellSize*1.1f, 1f,Touchable.enabled);
				addTileListener(ball);
			}

			questionLabel = newWrappedSquareLabel(mainGroup, "fsaad", fontMain, Color.WHITE, worldWidth*0.475f, worldHeight*0.875f, worldWidth*0.020f,true,Touchable.disabled,false,Align.top);
			showNextQuestion();
		}
	}

	public void generateAdditions(int count) {
		for(byte i=0; i< count;i++){
			// Both operand ranges grow with difficulty. The largest sum is 48 + 48 = 96 at tier 2,
			// which fits the byte answer.
			if(difficulty == 0){
				leftOperand = random.nextInt(30) + 1;
				rightOperand = random.nextInt(20);
			}else if(difficulty == 1){
				leftOperand = random.nextInt(40) + 1;
				rightOperand = random.nextInt(40);
			}else if(difficulty == 2){
				leftOperand = random.nextInt(49) + 1;
				rightOperand = random.nextInt(49);
			}
			answerValue = leftOperand + rightOperand;
			answers.add((byte) answerValue);
			questions.add(leftOperand + " + " + rightOperand + " = ? ");
		}
	}

	public void generateSubtractions(int count) {
		for(byte i=0; i< count;i++) 
		{
			// The right operand is drawn below the left one, so every difference lies in 1..49 and
			// is never negative.
			leftOperand = random.nextInt(49) + 1;
			rightOperand = random.nextInt(leftOperand);
			answerValue = leftOperand - rightOperand;
			answers.add((byte) answerValue);
			questions.add(leftOperand + " - " + rightOperand + " = ? ");
		}
	}

	public void addTileListener(BingoBall ball) {
		// Each tile gets its own listener, which holds both this screen and the tile for the
		// answer check.
		ball.addListener(new TileTouchListener(this,ball));
	}

	@Override
	public void pause() {
		// render() reads this flag, and resume() clears it.
		paused = true;
	}

	@Override
	public void render(float delta) 
	{
		// clear the color buffer to black
		Gdx.gl.glClearColor(0, 0, 0, 1f);Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// When paused, actions on both stages stop, including the clock and all animations, but
		// the last state keeps being drawn.
		if(!paused) 
		{
			overlayStage.act();
			stage.act();
		}
		// overlayStage is drawn first so that the background stays behind everything on stage.
		overlayStage.draw();
		stage.draw();
	}

	/**
	 * Clears and detaches every group this screen built. hide() calls it after clearBoard.
	 */
	public void dispose()
	{
		if(mainGroup != null) {
			// Each group is cleared and then removed from its stage. pauseGroup and resultGroup
			// can still be null here if their dialogs never opened.
			mainGroup.clear();
			mainGroup.remove();
		}
		if(resultGroup != null) {
			resultGroup.clear();
			resultGroup.remove();
		}
		if(boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
		}
		if(backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
		if(pauseGroup != null) {
			pauseGroup.clear();
			pauseGroup.remove();
		}
	}

	/**
	 * A static nested class that refers back to the screen through its field. The runnables that
	 * follow reach the screen and the tile by walking back along this chain.
	 */
	static class TileTouchListener extends InputListener 
	{
		final BingoScreen screen;
		final BingoBall ball;
		
		TileTouchListener(final BingoScreen screen,BingoBall ball){
			this.screen = screen;
			this.ball = ball;
		}
		
		@Override
		public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
		{
			if(pointer == 0)
			{
				// Board touch stays off until the tap is judged, and after a right tap until the next
				// number is called, so a second tile cannot be judged against the same currentNumber.
				// The zero-length scale steps only hold the run back briefly.
				screen.boardGroup.setTouchable(Touchable.disabled);
				// The zero-length scale steps only delay the check by a frame or two. The
				// judgement then runs inside TileAnswerRunnable.
				ball.addAction(Actions.sequence(Actions.scaleTo(1f, 1f, 0f),Actions.scaleTo(1f, 1f, 0f),Actions.run(new TileAnswerRunnable(TileTouchListener.this))));
			}
			return false;
		}
	}

	static class TileAnswerRunnable implements Runnable {
		TileTouchListener listener;
		TileAnswerRunnable(final TileTouchListener listener){
			this.listener = listener;
		}
		
		public void run() 
		{
			// The tapped tile stays disabled: for good if correct, or until its red shake ends if
			// wrong. Board touch comes back at once after a wrong tap.
			if(listener.ball.number == listener.screen.currentNumber)
			{
				// A correct tile turns green and stays disabled. Its cell is set to -10 so
				// checkBingo can count it.
				listener.ball.setLabelColor(Color.GREEN);
				listener.ball.setTouchable(Touchable.disabled);
				listener.ball.selected = true;
				listener.screen.board[listener.ball.row][listener.ball.column] = -10;
				if(!muted) objectSound.play();
				if(mode == 1)
				{
					// The last two characters, "? ", are dropped from the shown equation and the
					// answer is appended. For example, "3 + 4 = ? " becomes "3 + 4 =  7".
					listener.screen.currentEquation = listener.screen.currentEquation.substring(0,listener.screen.currentEquation.length()-2);
					listener.screen.questionLabel.setText(listener.screen.currentEquation+" "+listener.screen.currentNumber);
				}
				listener.ball.numberLabel.addAction(Actions.sequence(Actions.rotateTo(15f,0.15f,pow2In),Actions.rotateTo(0f, 0.15f)));
				// The bingo check and the next call wait until the tile's rotation has finished,
				// so the board stays locked during the animation.
				listener.ball.addAction(Actions.sequence(Actions.rotateTo(15f,0.15f),Actions.rotateTo(0f, 0.15f),Actions.run(new AfterTileAnimationRunnable(this))));
			} 
			else if(listener.ball.number != listener.screen.currentNumber) 
			{
				listener.screen.boardGroup.setTouchable(Touchable.enabled);
				listener.ball.setLabelColor(Color.RED);
				listener.ball.setTouchable(Touchable.disabled);
				if(!muted) errorSound.play();
				listener.ball.numberLabel.addAction(Actions.sequence(Actions.rotateTo(15f,0.125f),Actions.rotateTo(0f, 0.125f,pow2In)));
				listener.ball.addAction(Actions.sequence(Actions.rotateTo(15f,0.125f),Actions.rotateTo(0f, 0.125f),Actions.run(new TileResetColorRunnable(this))));
			}
		}
	}

	static class AfterTileAnimationRunnable implements Runnable 
	{
		TileAnswerRunnable answer;
		AfterTileAnimationRunnable(final TileAnswerRunnable answer){
			this.answer = answer;
		}
		public void run() 
		{
			// Board touch stays off on a bingo, so no further tiles can be tapped behind the
			// result dialog.
			if(answer.listener.screen.checkBingo()) 
			{
				answer.listener.screen.showResultDialog();
			} 
			else 
			{
				// In mode 0 the label is blanked before showNextQuestion slides in the new number.
				// Board touch is turned back on before the next call rather than after its
				// animation.
				if(mode == 0) answer.listener.screen.questionLabel.setText("");
				answer.listener.screen.boardGroup.setTouchable(Touchable.enabled);
				answer.listener.screen.showNextQuestion();
			}
		}
	}

	static class TileResetColorRunnable implements Runnable {
		
		TileAnswerRunnable answer;
		TileResetColorRunnable(final TileAnswerRunnable answer){
			this.answer = answer;
		}
		
		public void run() {
			// This undoes only the red marking from a wrong tap. Correct tiles never reach this
			// runnable, so they stay green and disabled.
			answer.listener.ball.setLabelColor(Color.WHITE);
			answer.listener.ball.setTouchable(Touchable.enabled);
		}
	}

}
