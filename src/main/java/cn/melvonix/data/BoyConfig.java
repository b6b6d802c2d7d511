/*
 * Reads one character's stats for a single upgrade level from boy/boy.xml. The constructor parses
 * the file, picks the element for the id, and takes the level-th entry from delimited lists under
 * time, score, skill and upgrade. The getters only return those stored values, so another level
 * needs a new instance.
 */
package cn.melvonix.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;

/** 男孩属性 */
public final class BoyConfig {
	private float margin;
	private float bigScale;
	private float speed;
	private float changeRate;
	private int goldCount;
	private int goldScore;
	private String skillName;
	private float effectiveTime;
	private float cooldown;
	private int upgradeCost;
	private int level;

	public BoyConfig(int id, int level) {
		skillName = "";
		this.level = level;
		XmlReader reader = new XmlReader();
		Element root = null;
		try {
			root = reader.parse(Gdx.files.internal("boy/boy.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Each character is a child element named boy plus its id, so id 2 reads boy2.
		Element base = root.getChildByName("boy" + id);
		{
			Element element = base.getChildByName("time");
			// Each list is comma separated with one entry per level, indexed directly by level:
			// text 1,1.2,1.5 with level 1 yields 1.2. A level past the end of the list throws
			// ArrayIndexOutOfBoundsException.
			margin = Float.parseFloat(element.getChildByName("marget").getText().split(",")[this.level]);
			bigScale = Float.parseFloat(element.getChildByName("big").getText().split(",")[this.level]);
			speed = Float.parseFloat(element.getChildByName("speed").getText().split(",")[this.level]);
			changeRate = Float.parseFloat(element.getChildByName("change").getText().split(",")[this.level]);
		}
		{
			Element element = base.getChildByName("score");
			// Score lists use % instead of commas as separator.
			goldCount = Integer.parseInt(element.getChildByName("gold").getText().split("%")[this.level]);
			goldScore = Integer.parseInt(element.getChildByName("gscore").getText().split("%")[this.level]);
		}
		{
			Element skill = base.getChildByName("skill");
			skillName = skill.getAttribute("name");
			// An empty skill name skips both timing reads and leaves effectiveTime and cooldown at
			// 0. An element with no text also leaves its value at 0.
			if (!skillName.equals("")) {
				Element element = skill.getChildByName("effective");
				String text = element.getText();
				if (text != null) {
					effectiveTime = Float.parseFloat(text.split(",")[this.level]);
				}
				element = skill.getChildByName("cooldown");
				text = element.getText();
				if (text != null) {
					cooldown = Float.parseFloat(text.split(",")[this.level]);
				}
			}
		}
		// Levels 0 to 18 read a cost from the upgrade list. Level 19 and above store -1, which
		// getUpgradeCost reports as maximum level.
		if (level < 19) {
			Element element = base.getChildByName("upgrade");
			upgradeCost = Integer.parseInt(element.getText().split(",")[this.level]);
		} else {
			upgradeCost = -1;
		}
	}

	/** 获取time/marget配置值 */
	public final float getMargin() {
		return this.margin;
	}

	/** 获取time/big配置值 */
	public final float getBigScale() {
		return this.bigScale;
	}

	/** 获取time/speed配置值 */
	public final float getSpeed() {
		return this.speed;
	}

	/** 获取time/change配置值 */
	public final float getChangeRate() {
		return this.changeRate;
	}

	/** 获取score/gold配置值 */
	public final int getGoldCount() {
		return this.goldCount;
	}

	/** 获取score/gscore配置值 */
	public final int getGoldScore() {
		return this.goldScore;
	}

	/** 获取技能名称 */
	public final String getSkillName() {
		return this.skillName;
	}

	/** 获取技能时长 */
	public final float getEffectiveTime() {
		return this.effectiveTime;
	}

	/** 获取技能冷却时间 */
	public final float getCooldown() {
		return this.cooldown;
	}

	/** 获取升级花费, 满级时为-1 */
	public final int getUpgradeCost() {
		return this.upgradeCost;
	}
}
