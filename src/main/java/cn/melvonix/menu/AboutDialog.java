/*
 * Builds the about box as a scene2d group: the dim texture as a background image, the atlas's bk
 * panel offset by (contentX, contentY), and a close button, with the text and logo drawn by hand
 * in draw. The constructor wires an AboutCloseListener to the close button and stores the matching
 * focus item in the settings panel's aboutCloseItem, which AboutButtonListener reads right after
 * construction. The atlas, texture and fonts are passed in and owned here, and release() removes
 * the group before disposing all of them.
 */
package cn.melvonix.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import cn.melvonix.data.actor.FocusItem;

final class AboutDialog extends Group {
	final AboutButtonListener owner; // 方便修改外部类数据
	/**
	 * Both regions point into atlas, so they stop being usable once release() disposes it.
	 */
	private TextureRegion backgroundRegion;
	private TextureRegion logoRegion;
	private final TextureAtlas atlas;
	private final Texture backgroundTexture;
	private final BitmapFont titleFont;
	private final BitmapFont versionFont;
	private final BitmapFont smallFont;
	/**
	 * draw() renders these as title, version and slogan, then the last two side by side around the
	 * logo.
	 */
	private final String[] lines = { "星猫跑酷", "版本：V1.0.0", "让星猫与你一起奔跑", "北辰示例工作室", "远山示例有限公司。" };
	/**
	 * The panel image, close button and text are all placed from these two values.
	 */
	private float contentX = 220F; // 弹窗的偏移坐标
	private float contentY = 170F;

	AboutDialog(AboutButtonListener owner, Texture background, TextureAtlas atlas, BitmapFont titleFont, BitmapFont versionFont, BitmapFont smallFont) {
		super();
		this.owner = owner;
		backgroundTexture = background;
		this.atlas = atlas;
		this.titleFont = titleFont;
		this.versionFont = versionFont;
		this.smallFont = smallFont;
		addActor(new Image(background));
		logoRegion = atlas.findRegion("logo");
		backgroundRegion = atlas.findRegion("bk");
		Image backImage = new Image(backgroundRegion);
		backImage.setPosition(contentX, contentY);
		addActor(backImage);
		// 关闭按钮
		AtlasRegion downRegion = atlas.findRegion("o_down");
		AtlasRegion upRegion = atlas.findRegion("o_up");
		Drawable downDrawable = new TextureRegionDrawable(downRegion);
		Drawable upDrawable = new TextureRegionDrawable(upRegion);
		ImageButton closeButton = new ImageButton(upDrawable, downDrawable, downDrawable);
		// Placed relative to the panel's offset; with the defaults it lands at (562, 190).
		closeButton.setPosition(contentX + 342F, contentY + 20F);
		// Disabled so the button's own click handling does not toggle it; closing is done by
		// AboutCloseListener.
		closeButton.setDisabled(true);
		addActor(closeButton);

		AboutCloseListener close = new AboutCloseListener(this, closeButton);
		closeButton.addListener(close);
		// 关闭弹窗焦点事件
		owner.panel.aboutCloseItem = new FocusItem(close, closeButton, this);
	}

	/**
	 * Removes the group first so the stage no longer draws it with the fonts and textures disposed
	 * below.
	 */
	public final void release() {
		remove();
		atlas.dispose();
		backgroundTexture.dispose();
		titleFont.dispose();
		smallFont.dispose();
		versionFont.dispose();
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Text is centred on x = contentX + 845/2 and starts at y = contentY + 660/2, which is
		// 642.5 and 500 with the defaults.
		float centerX = contentX + 845F / 2F;
		float textY = contentY + 660F / 2F;
		// Reset every frame because the slogan case leaves titleFont scaled to 0.8.
		titleFont.setScale(1F);
		for (int index = 0; index < lines.length; index++) {
			switch (index) {
				case 0:
					BitmapFont.TextBounds bounds1 = titleFont.getMultiLineBounds(lines[0]);
					// Each row lowers textY by its own height plus a gap (15, 30, 15, 25) before
					// drawing, since text is drawn downward from y.
					textY -= (bounds1.height + 15F);
					titleFont.drawMultiLine(batch, lines[0], centerX - bounds1.width / 2F, textY);
					break;
				case 1:
					BitmapFont.TextBounds bounds2 = versionFont.getMultiLineBounds(lines[1]);
					textY -= (bounds2.height + 30F);
					versionFont.drawMultiLine(batch, lines[1], centerX - bounds2.width / 2F, textY);
					break;
				case 2: // 标语
					titleFont.setScale(0.8F);// 缩放字体大小
					BitmapFont.TextBounds bounds3 = titleFont.getMultiLineBounds(lines[2]);
					textY -= (bounds3.height + 15F);
					titleFont.drawMultiLine(batch, lines[2], centerX - bounds3.width / 2F, textY);
					break;
				default: // 末两行文字与logo混排，画完即结束
					BitmapFont boldFont = smallFont;
					boldFont.setScale(0.7F);
					BitmapFont.TextBounds bounds4 = boldFont.getMultiLineBounds(lines[3]);
					textY -= (bounds4.height + 25F);
					// 计算末行总宽度（文本1 + 间距 + Logo + 间距 + 文本2）
					BitmapFont.TextBounds bounds5 = boldFont.getMultiLineBounds(lines[4]);
					// The 20 covers the two 10-pixel gaps on either side of the logo, which is
					// drawn at 70% of its region size.
					float totalWidth = bounds4.width + bounds5.width + 20F + logoRegion.getRegionWidth() * 0.7F;
					float startX = centerX - totalWidth / 2F;
					// 绘制第一段文本
					boldFont.drawMultiLine(batch, lines[3], startX, textY);
					// 绘制logo（文本1 + 间距10）
					float logoX = startX + bounds4.width + 10F;
					float logoWidth = logoRegion.getRegionWidth() * 0.7F;
					float logoHeight = logoRegion.getRegionHeight() * 0.7F;
					// The logo's top sits at textY, level with the top of the text.
					float logoY = textY - logoRegion.getRegionHeight() * 0.7F;
					batch.draw(logoRegion, logoX, logoY, logoWidth, logoHeight);
					// 绘制第二段文本（logo + 间距10，和第一段水平对齐）
					boldFont.drawMultiLine(batch, lines[4], logoX + logoWidth + 10F, textY);
					return;
			}
		}
	}
}
