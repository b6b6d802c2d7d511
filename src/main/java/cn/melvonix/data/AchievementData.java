/*
 * Serializable achievement counters, loaded and saved as achievement.bin by SaveManager.
 */
package cn.melvonix.data;

import java.io.Serializable;

/** 成就数据 */
public final class AchievementData implements Serializable {
	public int[] unlockCounts = new int[11];
	public int[] progressCounts = new int[12];
}
