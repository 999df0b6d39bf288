/*
 * Builds game scenes and sprite data from binary assets read with DataInputStream, whose ints,
 * floats and UTF strings must appear in the exact order the reads expect. loadScene reads the
 * scene size and resets the view's layers, sprite lists, camera and image cache. It then loads
 * each listed sprite-data file with loadSpriteData, turns object records into map layers and
 * sprites, and reads segment and area records. Layer images pass through layerCache:
 * loadLayerImage fills it once per name, findCachedBitmap reads it, and clearCache recycles and
 * empties it when a scene starts. loadAllSprites fills the same ItemData lists from
 * ItemData.imageNames.
 */
package jjx.game.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;

import app.game.main.act.xiaolong.ExpBar;
import app.game.main.act.xiaolong.ItemData;
import app.game.main.act.xiaolong.GameView;
import app.game.main.act.xiaolong.HealthBar;
import app.game.main.act.xiaolong.ManaBar;
import game.common.BitmapMapLayer;
import game.common.ImageInfo;
import game.common.ImageLayer;
import game.common.ImageSprite;
import game.common.Segment;
import game.common.Slot;
import jjx.game.sprite.Enemy;
import jjx.game.sprite.MapLevelButton;
import jjx.game.sprite.ButtonSprite;
import jjx.game.sprite.SwitchButton;
import jjx.game.sprite.Player;
import jjx.game.sprite.Rocker;
import jjx.game.sprite.TrapSprite;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public final class SceneLoader {     
    /**
     * Holds one ImageInfo entry per layer image name loaded since the last clearCache. An entry's
     * bitmap is null when neither the image nor its .jpg fallback could be read.
     */
    public static ArrayList layerCache = new ArrayList();//缓存
	
    /**
     * Scans layerCache in order and returns the bitmap of the first entry with this name. Returns
     * null when the name was never loaded or when its load failed.
     */
    private static Bitmap findCachedBitmap(String name) {
    	for(int i=0;i<layerCache.size();i++){
    		ImageInfo info = (ImageInfo) layerCache.get(i);
    		if(info.name.equals(name)){
    			return info.bitmap;
    		}
    	}
        return null;
    }
	
    /**
     * Reads the asset named name plus ".spt" and returns a list with six entries in this order:
     * Bitmap[] images, int[][] models of five ints each, int[][][] frames of four-int entries,
     * int[][] actions, String[] image names, and int[][] collisions of six ints each. Callers
     * index into it by these positions. On any exception the error is printed, and the list holds
     * only the entries added before it, possibly none.
     */
    public static ArrayList loadSpriteData(Context context, String name) {
        ArrayList spriteData = new ArrayList();
        try {
            // Every count and value below is read in file order. The stream has no markers, so one
            // field read out of place shifts all later fields.
            DataInputStream spriteStream = new DataInputStream(context.getResources().getAssets().open(new StringBuilder(String.valueOf(name)).append(".spt").toString()));
            String[] imageNames = new String[spriteStream.readInt()];
            System.out.println("-------------------imagename-----------------------------");
            for (int m = 0; m < imageNames.length; m++) {
                imageNames[m] = spriteStream.readUTF();
                System.out.println("image name==" + imageNames[m]);
            }

            Bitmap[] bitmaps = new Bitmap[imageNames.length];
            for (int k = 0; k < bitmaps.length; k++){
                // Images are opened through GameView.activity's assets, not through the passed
                // context, so GameView.activity must be set before this runs.
                // BitmapFactory.decodeStream returns null for data it cannot decode, which leaves
                // a null slot in the array.
                InputStream imageStream = GameView.activity.getResources().getAssets().open(imageNames[k]);
                bitmaps[k] = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            }
            spriteData.add(bitmaps);

            System.out.println("-------------------models data-----------------------------");
            // Each model is a fixed five ints, and only the outer count comes from the file. For
            // example, a count of 2 consumes ten more ints.
            int[][] model = new int[spriteStream.readInt()][];
            for (int i = 0; i < model.length; i++) {
                model[i] = new int[5];
                for (int j = 0; j < model[i].length; j++){
                    model[i][j] = spriteStream.readInt();
                    System.out.print(new StringBuilder(String.valueOf(model[i][j])).append(",").toString());
                }
                System.out.println();
            }
            spriteData.add(model);

            System.out.println();
            System.out.println("-------------------frame data-----------------------------");
            // Frames have two levels: a frame count, then each frame's own entry count, with four
            // ints per entry. Example: counts 1 and 3 read 3 × 4 = 12 ints.
            int[][][] frames = new int[spriteStream.readInt()][][];
            for (int n = 0; n < frames.length; n++) {
                frames[n] = new int[spriteStream.readInt()][];
                for (int i1 = 0; i1 < frames[n].length; i1++) {
                    frames[n][i1] = new int[4];
                    for (int i2 = 0; i2 < frames[n][i1].length; i2++) {
                        frames[n][i1][i2] = spriteStream.readInt();
                        System.out.print(new StringBuilder(",").append(frames[n][i1][i2]).toString());
                    }
                    System.out.println();
                }
                System.out.println();
                System.out.println();
            }
            spriteData.add(frames);

            System.out.println();
            System.out.println("-------------------action data-----------------------------");
            // Each action is a length-prefixed int list, so actions can differ in length.
            int[][] action = new int[spriteStream.readInt()][];
            for (int i3 = 0; i3 < action.length; i3++) {
                action[i3] = new int[spriteStream.readInt()];
                for (int i4 = 0; i4 < action[i3].length; i4++){
                    action[i3][i4] = spriteStream.readInt();
                    System.out.print(new StringBuilder(String.valueOf(action[i3][i4])).append(",").toString());
                }
                System.out.println();
            }
            spriteData.add(action);
            // Image names go in after the actions, at position 4, not beside the bitmaps at
            // position 0.
            spriteData.add(imageNames);

            // Collision records are six ints each and are the last section read from the file.
            int[][] collisions = new int[spriteStream.readInt()][];
            System.out.println("colis.length=="+collisions.length);
            for (int i5 = 0; i5 < collisions.length; i5++){
                collisions[i5] = new int[6];
                collisions[i5][0] = spriteStream.readInt();
                collisions[i5][1] = spriteStream.readInt();
                collisions[i5][2] = spriteStream.readInt();
                collisions[i5][3] = spriteStream.readInt();
                collisions[i5][4] = spriteStream.readInt();
                collisions[i5][5] = spriteStream.readInt();
                System.out.println(collisions[i5][0] + "," + collisions[i5][1] + "," + collisions[i5][2] 
                    + "," + collisions[i5][3] + "," + collisions[i5][4] + "," + collisions[i5][5]);
            }
            spriteData.add(collisions);
            spriteStream.close();

        } catch (Exception localException) {
            System.out.println(name + localException);
        }
        return spriteData;
    }

    /**
     * Recycles every cached bitmap (an entry whose decode failed has none) before dropping the
     * list. Bitmaps handed out earlier must not be drawn after this.
     */
    private static void clearCache() {

        try {
            // Bitmaps are recycled before the list is cleared, because once the list is emptied
            // this code can no longer reach them to free them.
            for (int i = 0; i < layerCache.size(); i++) {
                ImageInfo info = (ImageInfo) layerCache.get(i);
                if (info != null && info.bitmap != null) {
                    System.out.println("clear layerBitmap==" + info.name);
                    info.bitmap.recycle();
                    info.bitmap = null;
                }
            }
            System.gc();
            // Emptying the list makes loadLayerImage decode each name again for the next scene and
            // makes findCachedBitmap return null for every old name.
            layerCache.clear();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    /**
     * Makes sure layerCache has an entry for name, and decodes the asset only when no entry with
     * that name exists yet. A failed load still adds an entry with a null bitmap, so the same name
     * is not retried until clearCache runs.
     */
    private static void loadLayerImage(String name, GameView gameView) {
    //封装一个图片类，防止图片已存在情况下，不需要重复加载。节约内存
        boolean missing = true;
        for(int i=0;i<layerCache.size();i++){
        	ImageInfo info = (ImageInfo) layerCache.get(i);
        	if(info.name.equals(name)){	
        		missing = false;
        		break;
        	}
        }
        if (missing) {
            //为了防止图片格式出错跳过不能绘制的图片，防止报错
            Bitmap bitmap=null;
            try {
                // The retry below runs only if opening or decoding throws. A decode that just
                // returns null does not trigger it.
                InputStream imageStream = gameView.getContext().getAssets().open(name);
                bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (Exception ex) {
               ex.printStackTrace();
               try{//转为jpg试试
                   // The base name ends at the first dot, so "sky.bg.png" retries as "sky.jpg". A
                   // name with no dot makes substring(0, -1) throw; the inner catch absorbs that
                   // and bitmap stays null.
                   InputStream imageStream = gameView.getContext().getAssets().open(name.substring(0,name.indexOf("."))+".jpg");
                   bitmap = BitmapFactory.decodeStream(imageStream);
                   imageStream.close();
               }catch(Exception e){
                   e.printStackTrace();
               }
            }
            ImageInfo info = new ImageInfo();
            info.bitmap = bitmap;
            info.name = name;
            System.out.println("load layerImage==" + info.name);
            layerCache.add(info);
        }
    }
    
    /**
     * Loads sprite data for every name in ItemData.imageNames. Each name is appended to
     * ItemData.scenes in the same step as its data goes to ItemData.spriteCache. No scene file is
     * read and no layer is touched.
     */
    public static void loadAllSprites(GameView gameView) {
        for (int i = 0; i < ItemData.imageNames.length; i++) {
            ItemData.scenes.add(ItemData.imageNames[i]);
            System.out.println("Const.loadSprite_U[i]==" + ItemData.imageNames[i]);
            System.out.println("Const.tag=" + ItemData.scenes.size());
            ItemData.spriteCache.add(loadSpriteData(gameView.getContext(), ItemData.imageNames[i]));
            System.out.println("Const.tag=" + ItemData.spriteCache.size());
        }
    }
    
//    场景加载，读取文件，MapLayer和Sprite
    public static void loadScene(GameView gameView, String name) {
        // The scene asset is opened by its exact name, with no extension added. Layout: two size
        // ints, then sprite-data names, object records, segment records and area records, each
        // section led by an int count. Any exception stops loading at that point, and objects
        // already added stay in the view.
        try {
            DataInputStream sceneStream = new DataInputStream(gameView.getResources().getAssets().open(name));

            // The size is read before any reset. A file that cannot be opened, or is shorter than
            // two ints, therefore fails before the current scene is torn down.
            int sceneWidth = sceneStream.readInt();
            int sceneHeight = sceneStream.readInt();

            ItemData.clearSprites();//清除图片
            // Old sprite data and cached layer bitmaps are dropped before the new ones load.
            // clearCache recycles bitmaps that old layers may still hold, and those layers are
            // cleared just below.
            clearCache();   //缓存清除

            // The ui layer is emptied, sized to the scene and unpaused. The effectLayer scale and
            // translation are set here and set again below, so they are applied even when uiLayer
            // is null.
            if (gameView.uiLayer != null) {
                gameView.uiLayer.clear();
                gameView.uiLayer.setSize(sceneWidth,sceneHeight);
                gameView.effectLayer.setScaleX(GameView.scaleX);
                gameView.effectLayer.setScaleY(GameView.scaleY);
                gameView.effectLayer.setTranslate(0, 0); 
                gameView.uiLayer.setPaused(false);
            }

            // effectLayer is rebuilt with uiLayer and then spriteLayer as children. Map layers and
            // most sprites go into uiLayer; the HUD image, bars and map level buttons go into
            // spriteLayer.
            gameView.spriteLayer.clear();
            gameView.effectLayer.clear();
            gameView.effectLayer.addLayer(gameView.uiLayer);
            gameView.effectLayer.addLayer(gameView.spriteLayer);
            gameView.effectLayer.setScaleX(GameView.scaleX);
            gameView.effectLayer.setScaleY(GameView.scaleY);
            gameView.effectLayer.setTranslate(0, 0);

            // Live and pending sprites are dropped and the camera goes back to 0, 0, so nothing
            // from the previous scene carries over.
            gameView.sprites.clear(); //场景中的精灵们清除
            gameView.pendingSprites.clear();//等待精灵们清空
            gameView.cameraX = 0; //相机x,y定为0
            gameView.cameraY = 0;

            ItemData.scenes.clear();//清除图片数据				
            System.gc();

            int numSprites = sceneStream.readInt();//读取精灵图数量
            // Each name is appended to ItemData.scenes in the same step as its loaded data goes to
            // ItemData.spriteCache. Sprites below fetch their data from spriteCache at the index
            // ItemData.indexOfScene gives for their tag.
            for (int i = 0; i < numSprites; i++) { //精灵图的逐一读取
                String spriteDataName = sceneStream.readUTF();
                ItemData.scenes.add(spriteDataName);
                System.out.println("read sprite data ==" + spriteDataName);
                ItemData.spriteCache.add(loadSpriteData(gameView.getContext(), spriteDataName));
            }

            // Each object record starts with a type name, "MapLayer" or "Sprite". Any other name
            // reads no more fields, so the next record would be read from the middle of this one's
            // data.
            int numObjects = sceneStream.readInt();//读取object数量
            for (int i = 0; i < numObjects; i++) {
                String typeName = sceneStream.readUTF();
                System.out.println("type==" + typeName);

                if (typeName.equals("MapLayer")) { //如果是地图精灵
                    System.out.println("______________________________________________");
                    // Map layer record: image name, tag, int x, int y, float z, int direction.
                    String layerImag = sceneStream.readUTF();//只是图片文件名称读取
                    System.out.println("layerImag==" + layerImag);

                    String layerTag = sceneStream.readUTF();
                    System.out.println("layerTag==" + layerTag);

                    int x = sceneStream.readInt();
                    System.out.println("x==" + x);
                    int y = sceneStream.readInt();
                    System.out.println("y==" + y);

                    float z = sceneStream.readFloat();
                    System.out.println("z==" + z);

                    int direct = sceneStream.readInt();
                    System.out.println("direct==" + direct);

                    //从应用程序的包中加载图片
                    loadLayerImage(layerImag, gameView);
                    // loadLayerImage runs before the checks below, so even a skipped tou.png is
                    // decoded into the cache. layerBitmap may be null if that load failed.
                    Bitmap layerBitmap = findCachedBitmap(layerImag);
                    // The image name is tested before the tag, so a record with image ui_hp.png
                    // and tag curr_layer becomes a HealthBar, not a BitmapMapLayer. The HUD image
                    // and the three bars go into spriteLayer; every other layer goes into uiLayer.
                    if (layerImag.equals("tou.png")){
	                    continue;
                    }else if (layerImag.equals("ui.png")) {
                        ImageSprite localPlayerHeadSprite = new ImageSprite(gameView, layerImag, layerBitmap);
	                    localPlayerHeadSprite.setDirection(direct);
	                    localPlayerHeadSprite.setPosition(x, y, z);
	                    localPlayerHeadSprite.setTag(layerTag);
	                    gameView.spriteLayer.addLayer(localPlayerHeadSprite);
	                    continue;

                    }else if (layerImag.equals("ui_hp.png")) {
                        HealthBar bar = new HealthBar(gameView, layerImag, layerBitmap);
                        bar.setDirection(direct);
                        bar.setPosition(x, y, z);
                        bar.setTag(layerTag);
                        gameView.spriteLayer.addLayer(bar);

                    } else if (layerImag.equals("ui_mp.png")) {
                        ManaBar bar2 = new ManaBar(gameView, layerImag, layerBitmap);
                        bar2.setDirection(direct);
                        bar2.setPosition(x,y, z);
                        bar2.setTag(layerTag);
                        gameView.spriteLayer.addLayer(bar2);
                    } else if (layerImag.equals("ui_exp.png")) {
                        ExpBar bar3 = new ExpBar(gameView, layerImag, layerBitmap);
                        bar3.setDirection(direct);
                        bar3.setPosition(x,y, z);
                        bar3.setTag(layerTag);
                        gameView.spriteLayer.addLayer(bar3);

                    } else if(layerTag.equals("curr_layer")){
                        // Only an exact "curr_layer" tag gives a BitmapMapLayer; any other tag
                        // falls through to a plain ImageLayer.
                        BitmapMapLayer layer = new BitmapMapLayer(gameView, layerImag, layerBitmap);
	                    layer.setDirection(direct);
	                    layer.setPosition(x, y, z);
	                    layer.setTag(layerTag);
	                    gameView.uiLayer.addLayer(layer);
                    } else{
                        ImageLayer layer = new ImageLayer(gameView, layerImag, layerBitmap);
	                    layer.setDirection(direct);
	                    layer.setPosition(x, y, z);
	                    layer.setTag(layerTag);
	                    gameView.uiLayer.addLayer(layer);
                    }
                    System.out.println("______________________________________________");
                } else if (typeName.equals("Sprite")) {//如果是精灵
                    System.out.println("-----------------------------------");
                    // Sprite record: name, int id, tag, then the ints direction, x, y, collision
                    // width, collision height, speed, visible flag and action, in that order.
                    String sname = sceneStream.readUTF();//只是名称读取
                    System.out.println("sname==" + sname);
                    int sid = sceneStream.readInt();
                    System.out.println("id==" + sid);
                    String stag = sceneStream.readUTF();
                    System.out.println("tag==" + stag);
                    int direct = sceneStream.readInt();
                    System.out.println("direct==" + direct);
                    int sX = sceneStream.readInt();
                    System.out.println("x==" + sX);
                    int sY = sceneStream.readInt();
                    System.out.println("y==" + sY);
                    int colliwidth = sceneStream.readInt();
                    System.out.println("coliw==" + colliwidth);
                    int colliheight = sceneStream.readInt();
                    System.out.println("colih==" + colliheight);
                    int speed = sceneStream.readInt();  //保留，待用
                    System.out.println("speed==" + speed);
                    int visible = sceneStream.readInt();
                    System.out.println("visble==" + visible);
                    int action = sceneStream.readInt();
                    // All fields are read before this check, so skipped records still consume
                    // their bytes and the stream stays in step. Tags are tested with contains in
                    // this order and the first match wins: "role_bullet" is skipped as a bullet,
                    // "button_over" becomes a ButtonSprite before the over check, and
                    // "map_level_button" has no "button_" so it reaches its own branch.
                    if (stag.contains("effect")) {
                        continue;
                    } else if (stag.contains("bullet")) {
                        continue;
                    } else if (stag.contains("role")) {
	                    // The player's data comes from spriteCache at the index
	                    // ItemData.indexOfScene gives for its tag.
	                    gameView.playerSprite = new Player(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    gameView.playerSprite.moveTo(sX, sY);
	                    gameView.playerSprite.setFacing(direct);
	                    // A visible field of 0 means shown; any other value hides the sprite.
	                    gameView.playerSprite.setVisible(visible == 0 ? true : false);
	                    // The player's anchor x is a quarter of the collision width, unlike other
	                    // sprites: a width of 80 gives 20.
	                    gameView.playerSprite.setAnchor(colliwidth / 4, colliheight);
	                    gameView.uiLayer.addLayer(gameView.playerSprite);

                        // The preview gets the same data and placement as the player but is not added
                        // to any layer here.
                        gameView.playerPreview = new Player(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
                        gameView.playerPreview.moveTo(sX, sY);
                        gameView.playerPreview.setFacing(direct);
                        gameView.playerPreview.setVisible(visible == 0 ? true : false);
                        gameView.playerPreview.setAnchor(colliwidth / 4, colliheight);
                    } else if (stag.contains("bs") || stag.contains("enemy")) {
                        // Tags containing "bs" or "enemy" become enemies. These are the only
                        // sprites here that are also put in gameView.sprites, besides being added
                        // to uiLayer.
                        Enemy localEnemy = new Enemy(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
                        localEnemy.moveTo(sX, sY);
                        localEnemy.setFacing(direct);
                        localEnemy.setAnchor(colliwidth, colliheight);
                        localEnemy.setState(action);
                        localEnemy.setVisible(visible == 0 ? true : false);
                        gameView.uiLayer.addLayer(localEnemy);
                        gameView.sprites.add(localEnemy);
                    } else if (stag.contains("trap")) {
                        TrapSprite trapSprite = new TrapSprite(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
                        // Traps, buttons and switch buttons are raised by half their collision
                        // height: sY 300 with a height of 40 places them at y 280.
                        trapSprite.moveTo(sX, sY - colliheight / 2);
                        trapSprite.setFacing(direct);
                        trapSprite.setAnchor(colliwidth, colliheight);
	                    trapSprite.setState(action);
	                    trapSprite.setVisible(visible == 0 ? true : false);
	                    gameView.uiLayer.addLayer(trapSprite);   
                    } else if (stag.contains("button_")) {
	                    ButtonSprite localButtonSprite = new ButtonSprite(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    localButtonSprite.setAnchor(colliwidth, colliheight);
	                    localButtonSprite.moveTo(sX, sY - colliheight / 2);
	                    localButtonSprite.setState(action);
	                    localButtonSprite.setVisible(visible == 0 ? true : false);
	                    gameView.uiLayer.addLayer(localButtonSprite);

                        if (stag.equals("button_gamestart") || stag.equals("button_gameabout")
                            || stag.equals("button_gamehelp") || stag.equals("button_gamecontinue")) {
                            // These four menu buttons get a fixed anchor of 98 by 37. It is set
                            // after the file's collision size, so it replaces that size.
                            localButtonSprite.setAnchor(98, 37);
                        }
	                    if (stag.equals("button_fire")){
		                    System.out.println("button_fire");
		                    // The fire button ignores its file position and is moved in from the
		                    // bottom-right screen corner by half its size plus 20. An 800-wide
		                    // screen with width 100 gives x = 800 - 50 - 20 = 730.
		                    localButtonSprite.moveTo(gameView.screenWidth - colliwidth / 2 - 20.0F, gameView.screenHeight - colliheight / 2 - 20.0F);
                        }
                    } else if (stag.equals("rocker")) {
	                    System.out.println("rocker");
	                    Rocker localRocker = new Rocker(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    localRocker.setAnchor(colliwidth, colliheight);
	                    // The rocker ignores sX and sY and is placed near the bottom-left corner
	                    // from its collision size, using integer halving: a width of 120 gives x =
	                    // 60 + 15 = 75.
	                    localRocker.moveTo(colliwidth / 2 + 15, gameView.screenHeight - colliheight / 2 - 15.0F);
	                    // resetCenter is called only after moveTo has put the rocker at that spot.
	                    localRocker.resetCenter();
	                    localRocker.setState(action);
	                    localRocker.setVisible(visible == 0 ? true : false);
	                    gameView.uiLayer.addLayer(localRocker);
                    } else if (stag.contains("choice_")) {
	                    SwitchButton localSwitchButton = new SwitchButton(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    localSwitchButton.setAnchor(colliwidth, colliheight);
	                    localSwitchButton.moveTo(sX, sY - colliheight / 2);
	                    localSwitchButton.setState(action);
	                    localSwitchButton.setVisible(visible == 0 ? true : false);
	                    gameView.uiLayer.addLayer(localSwitchButton);
                    } else if (stag.equals("map_level_button")) {
                        // Map level buttons go into spriteLayer. On top of the half-height raise
                        // they are shifted 2 left and 3 up, so sX 100, sY 300 and height 40 give
                        // (98, 277).
                        MapLevelButton mapButton = new MapLevelButton(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    mapButton.setLayer(sid);
	                    mapButton.setAnchor(colliwidth, colliheight);
	                    mapButton.moveTo(sX-2, sY - colliheight / 2-3);
	                    mapButton.setState(action);
	                    mapButton.setVisible(visible == 0 ? true : false);
	                    gameView.spriteLayer.addLayer(mapButton);
                                                        
                        gameView.soundManager.loadBoxKeys();
                        // 按关卡计数的正负决定按钮状态
                        for (int k = 0; k < ItemData.counters.length; k++) {
	                        // sid is 1-based, and only counters[sid - 1] is checked: negative
	                        // gives status 0, zero gives 1, positive gives 2. Example: sid 3 with
	                        // counters[2] = 5 gives status 2. An sid of 0, or one above the array
	                        // length, matches no index and leaves the status unset.
	                        if ((sid - 1) == k) {
		                        if (ItemData.counters[k] < 0)
		                            mapButton.setLevelStatus(0);
		                        if (ItemData.counters[k] == 0)
		                            mapButton.setLevelStatus(1);
		                        if (ItemData.counters[k] > 0)
		                            mapButton.setLevelStatus(2);
                            }
                        }
                    } else if (stag.contains("over")) {
                        continue;
                    } else {
                        // Any tag not matched above and not containing "over" becomes a generic
                        // animated sprite in uiLayer at its file position.
                        AnimatedSprite localAnimatedSprite = new AnimatedSprite(stag, (ArrayList) ItemData.spriteCache.get(ItemData.indexOfScene(stag)), gameView);
	                    localAnimatedSprite.moveTo(sX, sY);
	                    localAnimatedSprite.setAnchor(colliwidth, colliheight);
	                    localAnimatedSprite.setState(action);
	                    localAnimatedSprite.setVisible(visible == 0 ? true : false);
	                    gameView.uiLayer.addLayer(localAnimatedSprite);
                    }
                    System.out.println("-----------------------------------");
	            }
            }

            // Each segment record is six ints: start point, end point, then the values stored in
            // startIndex and endIndex.
            int numLines = sceneStream.readInt();//读取segment数量
            for (int i = 0; i < numLines; i++) {
	            int x = sceneStream.readInt(); //设置起始点
	            System.out.print("startx=" + x + " ");
	            int y = sceneStream.readInt();
	            System.out.print("startx=" + y + " ");
	            int x2 = sceneStream.readInt(); //设置结束点
	            System.out.print("endx=" + x2 + " ");
	            int y2 = sceneStream.readInt();
	            System.out.print("endy=" + y2 + " ");
	            Segment line = new Segment(new Point(x, y), new Point(x2, y2));
	            line.startIndex = sceneStream.readInt();
	            System.out.print("\tline.id =" + line.startIndex + " ");
                
	            line.endIndex = sceneStream.readInt();
	            System.out.print("\tline.type =" + line.endIndex + " ");
                
	            System.out.println();
            }

            int numAreas = sceneStream.readInt();
            // Each area record is five ints, x, y, width, height and type, and is appended to
            // gameView.dialogs. These are the last bytes read from the scene file.
            for (int i = 0; i < numAreas; i++) {
	            Slot area = new Slot();
	            area.x = sceneStream.readInt();
	            System.out.print("collRect.x =" + area.x + " ");
	            area.y = sceneStream.readInt();
	            System.out.print("collRect.y =" + area.y + " ");
	            area.width = sceneStream.readInt();
	            System.out.print("collRect.w =" + area.width + " ");
	            area.height = sceneStream.readInt();
	            System.out.print("collRect.h=" + area.height + " ");
	            area.type = sceneStream.readInt();
	            System.out.print("collRect.type=" + area.type + " ");
	            gameView.dialogs.add(area);
            }
            sceneStream.close();
        } catch (Exception localException) {
	        System.out.println("read Scene erro");
	        localException.printStackTrace();
        }
    }
}
