/*
 * Parses a TMX map. It reads map and tile sizes, fills a grid of tile ids from the first layer,
 * treats gaps in the bottom row as floating platforms, and turns object groups into Spawn entries.
 * All of this happens in the constructor, and the getters return the stored results. Object y
 * values are flipped against 720 so the origin moves to the bottom. Equipment types are chosen at
 * random, so two loads of the same file can differ.
 */
package cn.melvonix.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import cn.melvonix.entity.Spawn;

import java.io.IOException;
import java.util.ArrayList;

/** TMX地图加载器 */
public final class TileMapLoader {
	
	private boolean debug = false;
	
	public final String sourcePath; // 源文件路径
	public final TextureRegion tileset; // 图块图集
	private ArrayList objects; // 地图物体集合

	private final String goldGroupName = "jb";
	private final String goldObjectName = "j";
	private final String equipGroupName = "dj";
	private final String obstacleGroupName = "za";
	private final String wallObstacleName = "dangban";
	private final String smallMonsterName = "xiaoguai";
	private final String bigMonsterName = "daguai";
	private final String bulletName = "daodan";

	private int mapWidth; // 地图宽度
	private int mapHeight; // 地图高度
	private int tileWidth; // 图块宽度
	private int tileHeight; // 图块高度
	private int[][] tileGrid; // 图块二维数组
	private Array platforms; // 悬浮平台集合

	public TileMapLoader(String path, TextureRegion region) {
		this.sourcePath = path;
		this.tileset = region;
		this.objects = new ArrayList();
		XmlReader reader = new XmlReader();
		Element root = null;

		try {
			root = reader.parse(Gdx.files.internal(path));
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.mapWidth = root.getIntAttribute("width");
		this.mapHeight = root.getIntAttribute("height");
		this.tileWidth = root.getIntAttribute("tilewidth");
		this.tileHeight = root.getIntAttribute("tileheight");

		if(debug){
			System.out.println("width:" + mapWidth + "-height:" + mapHeight + "-tilewidth:" + tileWidth + "-tileheight:"
					+ tileHeight);
		}
		
		// The first layer's data text is CSV with newlines. Ids are row-major, so row i, column j
		// sits at i * mapWidth + j.
		String[] tileIds = root.getChildByName("layer").getChild(0).getText().replace("\n", "").split(",");

		this.tileGrid = new int[this.mapHeight][this.mapWidth];
		this.platforms = new Array();

		// 初始二维数组(第0行不读取)
		for (int i = this.mapHeight - 1; i > 0; i--) {
			boolean seekingLeft = true;
			boolean seekingRight = false;
			Obstacle obstacle = null;
			for (int j = 0; j < this.mapWidth; j++) {
				int tileId = Integer.parseInt(tileIds[i * this.mapWidth + j]);
				this.tileGrid[i][j] = tileId;

				// 计算悬浮平台
				if (i == this.mapHeight - 1) {
					// 悬浮平台左x
					if (seekingLeft) {
						if (tileId == 0) {
							obstacle = new Obstacle();
							obstacle.row = i;
							// leftX is the last solid column before a gap, or -1 when the gap
							// starts at column 0. For a bottom row of 5,5,0,0,7 the gap opens at j
							// 2 with leftX 1 and closes at j 4 with rightX 4. A gap that reaches
							// the right edge is never added.
							obstacle.leftX = j - 1;
							seekingLeft = false;
							seekingRight = true;
						}
					}
					// 悬浮平台右x
					if (seekingRight) {
						if (tileId > 0) {
							obstacle.rightX = j;
							this.platforms.add(obstacle);
							seekingLeft = true;
							seekingRight = false;
						}
					}
				} else {
					// 悬浮平台上下y
					if (tileId == 0) {
						for (Object node : this.platforms) {
							Obstacle platform = (Obstacle) node;
							// 碰撞右部
							if (j == platform.rightX) {
								// 0 marks an unset edge height, which works because row 0 is
								// skipped. Only the lowest empty tile above each edge column is
								// kept.
								if (platform.rightTopY == 0) {
									platform.rightTopY = i;
								}
							}
							// 碰撞左部
							if (j == platform.leftX) {
								if (platform.leftTopY == 0) {
									platform.leftTopY = i;
								}
							}
						}
					}
				}
			}
		}
		
		// Groups are found recursively and matched by their name attribute. Groups with other
		// names are ignored.
		for (Element group : root.getChildrenByNameRecursively("objectgroup")) {
			// 金币场景对象
			if (goldGroupName.equals(group.getAttribute("name"))) {
				for (Element object : group.getChildrenByNameRecursively("object")) {
					if(debug){
						System.out.println("gold-" + object.getAttribute("x") + "-" + object.getAttribute("y"));
					}
					float x = Float.parseFloat(object.getAttribute("x"));
					float y = 720 - Float.parseFloat(object.getAttribute("y"));
					int width = Integer.parseInt(object.getAttribute("width"));
					int height = Integer.parseInt(object.getAttribute("height"));
					// 0为金币,其他为金币砖
					try{
						String name = object.getAttribute("name");
						if(name.equals(this.goldObjectName)){
							this.objects.add(new Spawn(0, x, y, width, height));
						}else{
							this.objects.add(new Spawn(1, x, y, width, height));
						}
					}catch(GdxRuntimeException e){
						this.objects.add(new Spawn(1, x, y, width, height));
					}
				}
			} else if (obstacleGroupName.equals(group.getAttribute("name"))) {
				// 障碍物场景对象
				for (Element object : group.getChildrenByNameRecursively("object")) {
					if(debug){
						System.out.println("obstacle-" + object.getAttribute("x") + "-" + object.getAttribute("y"));
					}
					String objectType = object.getAttribute("name");
					float x = Float.parseFloat(object.getAttribute("x"));
					float y = 720 - Float.parseFloat(object.getAttribute("y"));
					int width = Integer.parseInt(object.getAttribute("width"));
					int height = Integer.parseInt(object.getAttribute("height"));
					
					// Names other than the four known ones keep type 0.
					int type = 0;
					// 挡板
					if (objectType.equals(wallObstacleName)) {
						type = 12;
					} else if (objectType.equals(smallMonsterName)) {
						// 小怪
						type = 11;
					} else if (objectType.equals(bigMonsterName)) {
						// 大怪
						type = 10;
					} else if (objectType.equals(bulletName)) {
						// 导弹
						type = 13;
					}
					this.objects.add(new Spawn(type, x, y, width, height));
				}
			} else if (equipGroupName.equals(group.getAttribute("name"))) {
				// 装备场景对象
				for (Element object : group.getChildrenByNameRecursively("object")) {
					if(debug){
						System.out.println("equip-" + object.getAttribute("x") + "-" + object.getAttribute("y"));
					}
					float x = Float.parseFloat(object.getAttribute("x"));
					// Equipment is placed a further 50 units lower than other objects.
					float y = 720 - Float.parseFloat(object.getAttribute("y")) - 50.0f;
					int width = Integer.parseInt(object.getAttribute("width"));
					int height = Integer.parseInt(object.getAttribute("height"));
					int type;
					// 约10%为类型2, 其余随机为类型3到6
					if (MathUtils.random(0, 1000) > 900) {
						type = 2;
					} else {
						type = MathUtils.random(3, 6);
					}
					this.objects.add(new Spawn(type, x, y, width, height));
				}
			}
		}
	}

	// 获取图块二维数组
	public final int[][] getTileGrid() {
		return this.tileGrid;
	}

	// 获取地图宽度
	public final int getMapWidth() {
		return this.mapWidth;
	}

	// 获取地图高度
	public final int getMapHeight() {
		return this.mapHeight;
	}

	// 获取图块宽度
	public final int getTileWidth() {
		return this.tileWidth;
	}

	// 获取地图物体集合
	public final ArrayList getObjects() {
		return this.objects;
	}

	// 获取悬浮平台集合
	public final Array getPlatforms() {
		return this.platforms;
	}
}
