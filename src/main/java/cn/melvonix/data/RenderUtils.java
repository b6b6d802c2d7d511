/*
 * Static drawing and hit-test helpers shared by screens. They keep no state.
 */
package cn.melvonix.data;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

import cn.melvonix.data.actor.FocusItem;

/** 渲染工具类,供各界面调用 */
public final class RenderUtils {
	//进行文本对齐
	public static void drawAlignedText(BitmapFont bf, SpriteBatch sb, String s, float x, float y, int align){
		TextBounds bounds = bf.getBounds(s + "");
		// align 0 treats x as the right edge, 1 as the centre and 2 as the left edge. Any other
		// value draws nothing. Appending an empty string makes a null s print as null.
		switch (align) {
			//右对齐
			case 0:
			{
				bf.draw(sb, s + "", x - bounds.width, y);
				break;
			}
			//居中
			case 1:{
				bf.draw(sb, s + "", x - bounds.width / 2, y);
				break;
			}
			//左对齐
			case 2:{
				bf.draw(sb, s + "", x, y);
				break;
			}
		}
	}
	
	//按组的缩放、原点和旋转渲染区域
	public static void drawScaledRegion(SpriteBatch sb, Group group, TextureRegion region, float x, float y){
		// The position is scaled by the group's scale. The group's origin, scale and rotation are
		// then applied to the region at its full pixel size.
		sb.draw(
				region,
				x * group.getScaleX(), 
				y * group.getScaleY(), 
				group.getOriginX(), 
				group.getOriginY(), 
				region.getRegionWidth(), 
				region.getRegionHeight(), 
				group.getScaleX(), 
				group.getScaleY(), 
				group.getRotation());
	}
	
	//判断点是否在ImageButton的最小尺寸范围内
	public static boolean isPointInButton(ImageButton imageButton, float x, float y){
		float width = imageButton.getMinWidth();
		float height = imageButton.getMinHeight();
		// x and y must be in the button's local coordinates. Points on the edges count as inside.
		return x >= 0 && x <= width && y >= 0 && y <= height;
	}
	
	//数组合并
	public static FocusItem[] mergeArrays(Array... arrays){
		Array result = new Array();
		for (Array array : arrays) {
			result.addAll(array);
		}
		
		// Arrays are joined in argument order. Each element is cast to FocusItem, so any other
		// type throws ClassCastException.
		FocusItem[] items = new FocusItem[result.size];
		for (int i = 0; i < items.length; i++) {
			items[i] = (FocusItem) result.get(i);
		}
		return items;
	}
	
}
