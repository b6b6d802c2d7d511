/*
 * Keeps the user and achievement records in static fields. They are loaded once, when the class is
 * first used, from user.bin and achievement.bin in local storage through Java serialization.
 * Setters change only the in-memory record. A save method must be called to write it back, and
 * each save overwrites the whole file.
 */
package cn.melvonix.data;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** 数据保存管理器 */
public final class SaveManager {
	public static UserData userData;
	public static AchievementData achievements; // 成就数据
	public static final int[] initialValues = {20, 20, 20, 20};

	static {
		// 加载用户数据
		try (InputStream is = Gdx.files.local("user.bin").read();
				ObjectInputStream ois = new ObjectInputStream(is)) {
			userData = (UserData) ois.readObject();
		} catch (Exception e) {
			userData = new UserData();
			// userData is assigned first because saveUserData serializes that field.
			SaveManager.saveUserData();
			System.out.println("create user.bin");
		}
		// 加载成就数据
		try (InputStream is = Gdx.files.local("achievement.bin").read();
				ObjectInputStream ois = new ObjectInputStream(is)) {
			achievements = (AchievementData) ois.readObject();
		} catch (Exception e) {
			achievements = new AchievementData();
			saveAchievements();
			System.out.println("create achievement.bin");
		}
	}

	/** 保存数据 */
	public static void saveUserData() {
		// write(false) replaces the file instead of appending. A failed write is only reported on
		// the console, and the in-memory data stays as it is.
		try (OutputStream os = Gdx.files.local("user.bin").write(false);
				ObjectOutputStream oos = new ObjectOutputStream(os)) {
			oos.writeObject(userData);
			oos.flush();
		} catch (IOException e) {
			System.out.println("error 'create user.bin'");
		}
	}

	/** 设置角色 */
	public static void setRole(int role) {
		userData.role = role;
	}

	/** 保存成就 */
	public static void saveAchievements() {
		try (OutputStream os = Gdx.files.local("achievement.bin").write(false);
				ObjectOutputStream oos = new ObjectOutputStream(os)) {
			oos.writeObject(achievements);
			oos.flush();
		} catch (IOException e) {
			System.out.println("error 'create achievement.bin'");
		}
	}

	/** 设置关卡 */
	public static void setLevel(int level) {
		userData.level = level;
	}

	/** 获取选择角色 */
	public static int getRole() {
		return userData.role;
	}

	/** 设置技能 */
	public static void setSkill(int skill) {
		userData.skill = skill;
	}

	/** 获取选择关卡 */
	public static int getLevel() {
		return userData.level;
	}

	/** 设置解锁的技能 */
	public static void setUnlockedSkill(int unlockedSkill) {
		userData.unlockedSkill = unlockedSkill;
	}

	/** 获取选择技能 */
	public static int getSkill() {
		return userData.skill;
	}

	/** 获取解锁的技能 */
	public static int getUnlockedSkill() {
		return userData.unlockedSkill;
	}
}
