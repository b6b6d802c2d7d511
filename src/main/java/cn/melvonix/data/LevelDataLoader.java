/*
 * Finds the level element for one scene and level in data/data.xml and turns its data children
 * into a randomized list of tile file paths. The constructor converts 0-based indexes to the
 * 1-based id attributes and loads at once. Each buildFileList call draws new random pieces.
 */
package cn.melvonix.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;
import java.util.ArrayList;

/** 关卡加载 */
public final class LevelDataLoader {
	private int levelId;
	private int sceneId;
	private final String dataPath = "data/data.xml"; // 关卡配置文件
	private Array dataNodes;
	private Element root;

	public LevelDataLoader(int sceneIndex, int levelIndex) {
		this.sceneId = sceneIndex + 1;
		this.levelId = levelIndex + 1;
		this.loadData();
	}

	private void loadData() {
		XmlReader reader = new XmlReader();
		try {
			this.root = reader.parse(Gdx.files.internal(dataPath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (Element scene : this.root.getChildrenByName("scene")) {
			if (!scene.getAttribute("id").equals(String.valueOf(this.sceneId))) {
				continue;
			}
			for (Element level : scene.getChildrenByName("level")) {
				if (level.getAttribute("id").equals(String.valueOf(this.levelId))) {
					System.out.println("Sid:" + scene.getAttribute("id") + "-Lid:" + level.getAttribute("id"));
					// The first matching scene and level is used. With no match, dataNodes stays
					// null.
					this.dataNodes = level.getChildrenByName("data");
					return;
				}
			}
		}
	}

	// 组建图块文件路径
	public final Object[] buildFileList() {
		Element tile;
		String fileName;
		int num;
		int lower;
		int upper;
		String[] range;
		int count;
		int pieceLength;
		int diff;
		ArrayList list = new ArrayList();
		tile = (Element) this.dataNodes.get(0);
		// The list always opens and closes with files named after the first data node, with
		// suffixes b and e.
		list.add("data/"+tile.getAttribute("name") + "b.t");
		for (Object node : this.dataNodes) {
			tile = (Element) node;
			fileName = tile.getAttribute("name");
			num = tile.getInt("num");

			// 根节点上以文件名命名的属性, 格式为"下限,上限"
			range = this.root.getAttribute(fileName).split(",");
			lower = Integer.parseInt(range[0]);
			upper = Integer.parseInt(range[1]);

			count = 0;

			// Pieces of length 2 or 3 are added until their running total reaches num, and the
			// piece that reaches it is not listed. With num 7, lengths 3, 2, 3 give totals 3, 5,
			// 8, so two files are listed.
			for (int i = 0; i < num; i++) {
				pieceLength = MathUtils.random(2, 3);

				// 距离
				diff = MathUtils.random(lower, upper);

				// 叠加
				count += pieceLength;
				if (count >= num) {
					break;
				}
				list.add("data/"+fileName + pieceLength + "-" + diff + ".t");
			}
		}
		tile = (Element) this.dataNodes.get(0);
		list.add("data/"+tile.getAttribute("name") + "e.t");
		return list.toArray();
	}
}
