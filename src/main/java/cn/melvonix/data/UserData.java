/*
 * Serializable save record of the player's progress and settings. The constructor supplies the
 * defaults for a new game. No serialVersionUID is declared, so changing these fields can make an
 * existing user.bin unreadable, and SaveManager then replaces it with defaults.
 */
package cn.melvonix.data;

import java.io.Serializable;

/** 用户数据 */
public final class UserData implements Serializable {
	public int totalGold; // 总金币数
	public int bestScore; // 最佳得分
	public int role; // 选择的角色
	public int level; // 选择的关卡
	public int skill; // 选择的技能
	public int unlockedSkill = -1; // 已解锁的技能
	public int[] skillLevels = new int[2]; // 技能等级
	public byte[][] mapFlags; // 关卡状态, 初始仅[0][0]为0, 其余为-1
	public int[] itemCounts = new int[9]; // 道具数量
	public boolean firstRun; // 首次游玩
	public boolean musicOn; // 音乐
	public boolean soundOn; // 音效
	public boolean[] achievedFlags; // 角色标记, 初始仅第一个为true
	public int[] upgradeLevels; // 所有角色升级等级
	public int[] equipLevels; // 已装备道具等级
	public boolean rankEnabled; // 是否开启排行榜
	public boolean[] rewardClaimed; // 已领取的奖励
	public boolean tutorialDone; // 已完成新手教程
	public int[] rewardCounts; // 已解锁奖励数量

	public UserData() {
		this.mapFlags = new byte[6][8];
		this.musicOn = true;
		this.soundOn = true;
		this.achievedFlags = new boolean[4];
		this.achievedFlags[0] = true;
		this.upgradeLevels = new int[4];
		this.equipLevels = new int[4];
		this.rewardClaimed = new boolean[12];
		this.rewardCounts = new int[12];

		// The loop bounds come from the array itself, so changing the 6 by 8 shape needs no change
		// here.
		for (int i = 0; i < this.mapFlags.length; i++) {
			for (int j = 0; j < this.mapFlags[0].length; j++) {
				if (i == 0 && j == 0) {
					this.mapFlags[i][j] = 0;
				} else {
					this.mapFlags[i][j] = -1;
				}
			}
		}
	}
}
