/*
 * Runs one round inside a 240-pixel column. The bird waits for a first key press, then rises on
 * each press and falls with growing speed while three recycled obstacles scroll left. Each update
 * moves scenery and bird, steps the bird through five rotated frame sets, rebuilds its hitbox and
 * asks every obstacle whether it was hit or passed. Touching the ground or an obstacle ends the
 * round, awards a medal once and may save a new best. Key code -16 then spends a play on a new
 * PlayScreen or offers to buy more.
 */
package screen;

import core.AppProperties;
import core.BitmapFont;
import core.GraphicsContext;
import core.LoopTimer;
import core.RecordStorage;
import core.Scene;
import unnamed.Bounds;
import unnamed.Dialogs;
import unnamed.GameLoop;
import unnamed.Obstacle;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class PlayScreen extends Scene
{
    private Image background;
    private Image edgeImage;
    private Image edgeImageRight;
    private Image pipeImage;
    private int bgY;
    /**
     * Base vertical rate in pixels per second. Every rise, fall and speed cap below is a multiple
     * of it.
     */
    private int speed = 50;
    private Image starImage;
    private Image readyImage;
    private Image gameOverImage;
    private Image boardImage;
    private Image closeImage;
    private Image currentFrame;
    /**
     * Set by a key press so that the next flying tick applies the one-off lift exactly once.
     */
    private boolean jumpPending;
    /**
     * True while the bird rises after a press, and false while it falls.
     */
    private boolean flying;
    /**
     * Pixels risen since the last press, compared against jumpLimit to end the rise.
     */
    private int jumpOffset;
    private Image[] frames;
    /**
     * These hold copies of frames rotated by -20, 20, 60 and 90 degrees; switching sets tilts the
     * bird without changing its flap index.
     */
    private Image[] framesUp20;
    private Image[] frames20;
    private Image[] frames60;
    private Image[] frames90;
    /**
     * The set being drawn. It is compared by identity to pick the next tilt step and the hitbox
     * insets.
     */
    private Image[] currentFrames;
    private LoopTimer flapTimer;
    private Bounds hitbox;
    private int screenHeight;
    /**
     * Three obstacles reused in a ring. Each one's order numbers it in spawn sequence and is also
     * the score earned for passing it.
     */
    private Obstacle[] obstacles = new Obstacle[3];
    private int birdY;
    /**
     * Height of one full jump in pixels, set to 33 in the constructor.
     */
    private int jumpLimit;
    /**
     * Distance covered in the slow opening phase of a fall. It is compared with 40% and 80% of
     * jumpLimit to choose the fall rate.
     */
    private int fallDistance;
    /**
     * Fall rate in pixels per second once the opening phase is over.
     */
    private float fallSpeed;
    private boolean scrolling = false;
    private float frameTimer;
    private int edgeY;
    private boolean waitingForTap = true;
    private boolean gameOver = false;
    private Random random = new Random();
    /**
     * Number of consecutive draws that repeated lastSlot, which update uses to force a different
     * slot.
     */
    private int repeatCount;
    private int lastSlot;
    private int medalIndex;
    private String bestScore;
    private String scoreText = "0";
    private int score;
    private boolean falling;
    /**
     * Order given to the most recently recycled obstacle. It starts at 3 because the constructor
     * numbers the first three obstacles 1 to 3.
     */
    private int spawnCount = 3;
    private Image[] medalImages;
    private int edgeLeftX;
    private int edgeRightX;
    /**
     * Index of the rightmost obstacle, behind which a recycled obstacle is placed. It starts at 2,
     * the last obstacle the constructor places.
     */
    private int lastSpawnIndex = 2;
    /**
     * Makes awardMedal run only once per round, even though both the ground and a hit can end the
     * round.
     */
    private boolean scoreSaved;
    private BitmapFont scoreFont;
    private int originX;
    /**
     * Pixels trimmed from each side of the frame to build the hitbox. updateInsets sets them from
     * the current frame set.
     */
    private int hitInsetX;
    private int hitInsetY;

    public PlayScreen() {
        scoreFont = new BitmapFont("/w_18_number.bmf");
        // Left edge of the 240-pixel column, worked out the same way as in MenuScreen.
        originX = (Dialogs.screenWidth - 240) / 2;

        try {
            background = Image.createImage("/bg.jpg");
            edgeImage = Image.createImage("/b1.png");
            edgeImageRight = Image.createImage("/b1.png");
            frames = new Image[4];
            framesUp20 = new Image[4];
            frames20 = new Image[4];
            frames60 = new Image[4];
            frames90 = new Image[4];
            starImage = Image.createImage("/star.png");
            pipeImage = Image.createImage("/ok.png");

            // Each bird frame is loaded once and rotated four ways, so all five sets share index
            // positions with the flap timer.
            for (int i = 0; i < frames.length; ++i) {
                frames[i] = Image.createImage("/c" + (i + 1) + ".png");
                framesUp20[i] = ImageRotator.rotateImage(frames[i], -20.0F);
                frames20[i] = ImageRotator.rotateImage(frames[i], 20.0F);
                frames60[i] = ImageRotator.rotateImage(frames[i], 60.0F);
                frames90[i] = ImageRotator.rotateImage(frames[i], 90.0F);
            }

            readyImage = Image.createImage("/rd.png");
            gameOverImage = Image.createImage("/over.png");
            boardImage = Image.createImage("/board.png");
            medalImages = new Image[3];

            for (int i = 0; i < 3; ++i) {
                // medalImages[0] holds medal3.png and medalImages[2] holds medal1.png.
                medalImages[i] = Image.createImage("/medal" + (3 - i) + ".png");
            }

            closeImage = Image.createImage("/cl.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        edgeLeftX = originX;
        // The second ground strip overlaps the first by one pixel, so no gap shows between them.
        edgeRightX = originX + edgeImage.getWidth() - 1;

        if (Dialogs.screenHeight > 240) {
            screenHeight = Dialogs.screenHeight;
        } else {
            screenHeight = 240;
        }

        edgeY = screenHeight - edgeImage.getHeight();
        bgY = screenHeight - background.getHeight() - edgeImage.getHeight();
        currentFrames = frames;
        if(currentFrames[0] == null)
        {
            System.err.println("null");
        }
        currentFrame = currentFrames[0];
        jumpLimit = 33;
        // The bird starts vertically centred; for example, a layout height of 320 and a 24-pixel
        // frame give 160 - 12 = 148.
        birdY = screenHeight / 2 - currentFrame.getHeight() / 2;
        (flapTimer = new LoopTimer(4, 0.15F)).enabled = true;
        updateInsets();

        int index;
        for (index = 0; index < obstacles.length; ++index) {
            // Slots run from 1 to 5. Obstacles start one screen width right of the column's left
            // edge, 95 pixels apart; with originX 40 and width 320 they sit at x = 360, 455 and
            // 550.
            int slot = 1 + random.nextInt(5);
            obstacles[index] = new Obstacle(pipeImage, slot, originX + Dialogs.screenWidth + index * 95, screenHeight);
            obstacles[index].order = index + 1;
        }

        // update overwrites every field of this box each tick, so these starting values last only
        // until the first update.
        hitbox = new Bounds(originX + 40 + hitInsetX, birdY + hitInsetY, currentFrame.getWidth() - hitInsetX, currentFrame.getHeight() - hitInsetY);
        bestScore = RecordStorage.getInstance().readBestScore();
    }

    /**
     * Picks insets by identity of the current set: 4 by 3 for the level frames, 5 by 5 for the
     * 90-degree set, and 6 by 6 for the -20, 20 and 60 degree sets.
     */
    private void updateInsets() {
        if (currentFrames == frames) {
            hitInsetX = 4;
            hitInsetY = 3;
        } else if (currentFrames == frames90) {
            hitInsetX = 5;
            hitInsetY = 5;
        } else {
            hitInsetX = 6;
            hitInsetY = 6;
        }

    }

    public final void renderContent(GraphicsContext g) {
        g.setColor(0);
        g.fillRect(0, 0, Dialogs.screenWidth, screenHeight);
        g.setClip(originX, 0, 240, Dialogs.screenHeight);
        g.drawImage(background, originX, bgY, 0);

        // Obstacles are drawn before the ground strips, so the ground covers their lower ends.
        for(int i = 0; i < obstacles.length; ++i) {
            g.drawImage(obstacles[i].image, obstacles[i].x, obstacles[i].y, 0);
        }

        g.drawImage(edgeImage, edgeLeftX, edgeY, 0);
        g.drawImage(edgeImageRight, edgeRightX, edgeY, 0);
        if (waitingForTap) {
            g.drawImage(readyImage, Dialogs.screenWidth / 2 - readyImage.getWidth() / 2, 60, 0);
            g.drawImage(starImage, Dialogs.screenWidth / 2 - starImage.getWidth() / 2, 90, 0);
        }

        // The bird's x is fixed at 40 pixels into the column; only birdY changes.
        g.drawImage(currentFrame, originX + 40, birdY, 0);
        scoreFont.drawTextAligned(g, scoreText, Dialogs.screenWidth / 2 - scoreFont.getTextWidth(scoreText) / 2, 20, 0);
        if (gameOver) {
            g.drawImage(gameOverImage, Dialogs.screenWidth / 2 - gameOverImage.getWidth() / 2, 80, 0);
            g.drawImage(boardImage, Dialogs.screenWidth / 2 - boardImage.getWidth() / 2, 120, 0);
            // Score and best score are placed at fixed offsets from the board's left edge.
            scoreFont.drawTextAligned(g, scoreText, Dialogs.screenWidth / 2 - boardImage.getWidth() / 2 + 150, 153, 0);
            scoreFont.drawTextAligned(g, bestScore, Dialogs.screenWidth / 2 - boardImage.getWidth() / 2 + 148, 190, 0);
            // A medalIndex of 0 means no medal, so nothing is drawn for it.
            if (medalIndex != 0) {
                System.out.println(medalIndex);
                g.drawImage(medalImages[medalIndex - 1], Dialogs.screenWidth / 2 - boardImage.getWidth() / 2 + 20, 153, 0);
            }

            g.drawImage(closeImage, Dialogs.screenWidth / 2 - closeImage.getWidth() / 2, Dialogs.screenHeight - 20 - closeImage.getHeight(), 0);
        }

    }

    public final void update(int time) {
        int index;
        int value;
        // Before the first press the bird flaps in place. The strips move only on ticks where the
        // flap frame changes, so they advance in jumps rather than every tick.
        if (waitingForTap) {
            flapTimer.advance(time / 1000.0F);
            value = flapTimer.getCurrentIndex();
            if (currentFrame != currentFrames[value]) {
                currentFrame = currentFrames[value];
                edgeLeftX -= Dialogs.screenWidth / 5 * time / 1000;
                edgeRightX -= Dialogs.screenWidth / 5 * time / 1000;
            }

            if (edgeLeftX + edgeImage.getWidth() < originX) {
                edgeLeftX = edgeRightX + edgeImage.getWidth() - 1;
            }

            if (edgeRightX + edgeImageRight.getWidth() < originX) {
                edgeRightX = edgeLeftX + edgeImage.getWidth() - 1;
            }
        }

        // Strips and obstacles share one speed, a fifth of the screen width per second, with the
        // same integer truncation as MenuScreen.
        if (scrolling) {
            edgeLeftX -= Dialogs.screenWidth / 5 * time / 1000;
            edgeRightX -= Dialogs.screenWidth / 5 * time / 1000;

            for(index = 0; index < obstacles.length; ++index) {
                obstacles[index].x = obstacles[index].x - Dialogs.screenWidth / 5 * time / 1000;
                // An obstacle is recycled only after its whole width has left the column.
                if (obstacles[index].x + obstacles[index].width < originX) {
                    // A recycled obstacle goes 95 pixels behind the newest one, which keeps the
                    // spacing even; a newest one later in the array has yet to move this tick.
                    obstacles[index].x = obstacles[lastSpawnIndex].x + 95 - (lastSpawnIndex > index ? Dialogs.screenWidth / 5 * time / 1000 : 0);

                    // Draws a slot from 1 to 5 and counts how many draws in a row matched the
                    // previous slot.
                    if ((value = random.nextInt(5) + 1) == lastSlot) {
                        ++repeatCount;
                    } else {
                        repeatCount = 0;
                    }

                    // avoid the same slot more than three times in a row
                    if (repeatCount > 2) {
                        // Wraps from 5 back to 1: the fourth 3 in a row becomes 4, and the fourth
                        // 5 in a row becomes 1.
                        ++value;
                        if (value == 6) {
                            value = 1;
                        }

                        repeatCount = 0;
                    }

                    lastSlot = value;
                    obstacles[index].reset(value, false);
                    ++spawnCount;
                    // Recycled obstacles get increasing orders, so the score follows spawn
                    // sequence.
                    obstacles[index].order = spawnCount;
                    lastSpawnIndex = index;
                }

                obstacles[index].setX(obstacles[index].x);
            }

            if (edgeLeftX + edgeImage.getWidth() < originX) {
                edgeLeftX = edgeRightX + edgeImage.getWidth() - 1;
            }

            if (edgeRightX + edgeImageRight.getWidth() < originX) {
                edgeRightX = edgeLeftX + edgeImage.getWidth() - 1;
            }
        }

        // Each step below changes tilt by one notch, clears frameTimer and refreshes the insets.
        // While flying, a step happens every 30 ms toward -20 degrees (90, 60, 20, level, -20);
        // while falling, every 100 ms back toward 90.
        if (scrolling) {
            flapTimer.advance(time / 1000.0F);
            value = flapTimer.getCurrentIndex();
            if (currentFrame != currentFrames[value]) {
                currentFrame = currentFrames[value];
            }

            if (flying) {
                frameTimer += time;
                if (frameTimer > 30.0F) {
                    if (currentFrames == frames90) {
                        currentFrames = frames60;
                        frameTimer = 0.0F;
                        updateInsets();
                    } else if (currentFrames == frames60) {
                        currentFrames = frames20;
                        frameTimer = 0.0F;
                        updateInsets();
                    } else if (currentFrames == frames20) {
                        frameTimer = 0.0F;
                        currentFrames = frames;
                        updateInsets();
                    } else if (currentFrames == frames) {
                        frameTimer = 0.0F;
                        currentFrames = framesUp20;
                        updateInsets();
                    }
                }

                if (jumpPending) {
                    // The first tick after a tap lifts the bird by speed * 7 per second of elapsed
                    // time.
                    birdY = (int)(birdY - time / 1000.0F * speed * 7.0F);
                    jumpPending = false;
                }

                // A rise continues only while birdY is positive. At or above the top it stops at
                // once, and the fall state restarts from zero.
                if (birdY > 0) {
                    // The bird rises at 3x speed until jumpOffset reaches half of jumpLimit (16),
                    // then at 1x. At speed 50 a 20 ms tick moves 3 pixels, then 1.
                    if (jumpOffset + time / 1000.0F * speed < jumpLimit) {
                        if (jumpOffset < jumpLimit / 2) {
                            jumpOffset = (int)(jumpOffset + time / 1000.0F * speed * 3.0F);
                            birdY = (int)(birdY - time / 1000.0F * speed * 3.0F);
                        } else {
                            jumpOffset = (int)(jumpOffset + time / 1000.0F * speed);
                            birdY = (int)(birdY - time / 1000.0F * speed);
                        }
                    } else {
                        // When one more 1x step would reach jumpLimit, the bird lifts by exactly
                        // the remaining distance and the rise ends.
                        birdY -= jumpLimit - jumpOffset;
                        flying = false;
                        frameTimer = 0.0F;
                        falling = false;
                        fallDistance = 0;
                        fallSpeed = 0.0F;
                    }
                } else {
                    flying = false;
                    fallDistance = 0;
                    falling = false;
                    frameTimer = 0.0F;
                    fallSpeed = 0.0F;
                }
            } else {
                // Falling branch: the tilt steps back toward 90 degrees and the bird drops in
                // phases.
                frameTimer += time;
                if (frameTimer > 100.0F) {
                    if (currentFrames == framesUp20) {
                        currentFrames = frames;
                        frameTimer = 0.0F;
                        updateInsets();
                    } else if (currentFrames == frames) {
                        currentFrames = frames20;
                        frameTimer = 0.0F;
                        updateInsets();
                    } else if (currentFrames == frames20) {
                        currentFrames = frames60;
                        frameTimer = 0.0F;
                        updateInsets();
                    } else if (currentFrames == frames60) {
                        frameTimer = 0.0F;
                        currentFrames = frames90;
                        updateInsets();
                    }
                }

                // This y is the resting point where the hitbox bottom, birdY + frame height -
                // hitInsetY, meets the top of the ground strip at edgeY.
                if (birdY < screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY) {
                    // The fall runs at 2x speed until 40% of jumpLimit (13.2 pixels), then at 5x
                    // until 80% (26.4). After that it gains 600 px/s per second and stops gaining
                    // once fallSpeed reaches 7x speed (350 at speed 50).
                    if (fallDistance < jumpLimit * 0.8F) {
                        if (fallDistance < jumpLimit * 0.4F) {
                            birdY = (int)(birdY + time / 1000.0F * speed * 2.0F);
                            fallDistance = (int)(fallDistance + time / 1000.0F * speed * 2.0F);
                        } else {
                            birdY = (int)(birdY + time / 1000.0F * speed * 5.0F);
                            fallDistance = (int)(fallDistance + time / 1000.0F * speed * 5.0F);
                        }

                        fallSpeed = 5 * speed;
                    } else {
                        if (fallSpeed < speed * 7) {
                            fallSpeed += 600.0F * time / 1000.0F;
                        }

                        if (birdY + time / 1000.0F * fallSpeed < screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY) {
                            birdY = (int)(birdY + time / 1000.0F * fallSpeed);
                        } else {
                            birdY = screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY;
                        }
                    }
                } else {
                    // Reaching the resting line ends the round.
                    scrolling = false;
                    gameOver = true;
                    if (!scoreSaved) {
                        awardMedal();
                    }
                }
            }
        }

        // Insets are refreshed before the box is built, so the box always matches the frame set
        // chosen this tick.
        updateInsets();
        hitbox.x = originX + 40 + hitInsetX;
        // Insets are trimmed from both sides; a 24 by 20 level frame gives a 16 by 14 box.
        hitbox.width = currentFrame.getWidth() - (hitInsetX << 1);
        hitbox.y = birdY + hitInsetY;
        hitbox.height = currentFrame.getHeight() - (hitInsetY << 1);

        // 2 means the bird hit the obstacle, 1 means it passed it
        for(index = 0; index < obstacles.length; ++index) {
            value = obstacles[index].checkHit(hitbox);
            if (value == 2) {
                // A hit obstacle's order counts toward the score as well, and the loop stops at
                // the first hit.
                if (score < obstacles[index].order) {
                    score = obstacles[index].order;
                }

                scrolling = false;
                gameOver = true;
                if (!scoreSaved) {
                    awardMedal();
                }
                break;
            }

            // Because orders rise with spawns, the score is the highest order passed, not a count
            // of checks.
            if (value == 1 && score < obstacles[index].order) {
                score = obstacles[index].order;
            }
        }

        scoreText = score + "";
        // After the round ends, the bird is forced into the 90-degree set and falls to the ground
        // under the same phased rules. This happens even after a hit in mid-air.
        if (gameOver) {
            if (currentFrames != frames90) {
                currentFrames = frames90;
            }

            // No branch advances the flap timer once the round is over, so the frame index stays
            // where it stopped.
            value = flapTimer.getCurrentIndex();
            if (currentFrame != currentFrames[value]) {
                currentFrame = currentFrames[value];
            }

            if (birdY < screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY) {
                if (fallDistance < jumpLimit * 0.8F) {
                    if (fallDistance < jumpLimit * 0.4F) {
                        birdY = (int)(birdY + time / 1000.0F * speed * 2.0F);
                        fallDistance = (int)(fallDistance + time / 1000.0F * speed * 2.0F);
                    } else {
                        birdY = (int)(birdY + time / 1000.0F * speed * 5.0F);
                        fallDistance = (int)(fallDistance + time / 1000.0F * speed * 5.0F);
                    }

                    fallSpeed = 5 * speed;
                } else {
                    if (fallSpeed < speed * 7) {
                        fallSpeed += 600.0F * time / 1000.0F;
                    }

                    if (birdY + time / 1000.0F * fallSpeed < screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY) {
                        birdY = (int)(birdY + time / 1000.0F * fallSpeed);
                    } else {
                        birdY = screenHeight - edgeImage.getHeight() - currentFrame.getHeight() + hitInsetY;
                    }
                }
            }
        }

    }

    private void awardMedal() {
        scoreSaved = true;
        // A pipe that is hit raises the score in the same frame, after scoreText was last set.
        scoreText = score + "";

        int best = Integer.parseInt(bestScore);
        int current = Integer.parseInt(scoreText);
        // Only a strictly higher score replaces and stores the best.
        if (best < current) {
            bestScore = scoreText;
            RecordStorage.getInstance().saveBestScore(bestScore);
            best = current;
        }

        // medalIndex selects medalImages[medalIndex - 1]; 3 is the top medal
        if (current != 0) {
            // Medals are compared with the best score after any update. With best 30, a score of
            // 30 gets 3, 21 to 29 gets 2 (above 20), 11 to 20 gets 1 (above 10), and 1 to 10 gets
            // none. A score of 0 leaves medalIndex unchanged.
            if (current == best) {
                medalIndex = 3;
            } else if (current > (best << 1) / 3) {
                medalIndex = 2;
            } else if (current > best / 3) {
                medalIndex = 1;
            } else {
                medalIndex = 0;
            }

        }
    }

    public final boolean dispatchKey(int keyCode) {
        if (super.dispatchKey(keyCode) && overlay != null) {
            return true;
        } else {
            // The first -16 press leaves the ready state and also reaches the check below, so it
            // triggers the first jump as well.
            if (waitingForTap && keyCode == -16) {
                scrolling = true;
                waitingForTap = false;
            }

            // After the start, -16 or any digit key from 1 to 9 begins a jump: the rise restarts
            // from zero and the tilt timer is cleared.
            if (!waitingForTap && (keyCode == -16 || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9)) {
                flying = true;
                jumpPending = true;
                frameTimer = 0.0F;
                jumpOffset = 0;
                System.out.println("aaa");
            }

            // The same press also passes the jump check above. That has no effect here, because
            // update reads flying only while scrolling, which is off once the round ends.
            if (gameOver && keyCode == -16) {
                // Each new round spends one stored play before the new screen is queued.
                int playsLeft = Integer.parseInt(RecordStorage.getInstance().readPlays());
                if (playsLeft <= 0) {
                    overlay = Dialogs.confirm("Bạn đã hết lượt chơi, bạn có muốn mua thêm 20 lượt chơi nữa, phí 15000 VND?",
                            this, "Có", "buy", "Không", "close", 0);
                } else {
                    RecordStorage.getInstance().savePlays(--playsLeft + "");
                    GameLoop.instance.getManager().queue(new PlayScreen());
                }
            }

            return true;
        }
    }

    /**
     * close and okbuy clear the overlay, and buy starts a payment with this screen as the scene.
     * This screen shows no plays count, so nothing is reread.
     */
    public final void onCommand(String actionKey) {
        if ("close".equals(actionKey)) {
            overlay = null;
        } else {
            if ("buy".equals(actionKey)) {
                GameData.startPayment("GC8 BIRD LIFE 1 " + AppProperties.get("channelID") + " 1 " + AppProperties.get("refcode"), "6786", this, "Chúc mừng bạn đã nhận được thêm 20 mạng");
            } else if ("okbuy".equals(actionKey)) {
                overlay = null;
            }
            return;
        }

    }
}
