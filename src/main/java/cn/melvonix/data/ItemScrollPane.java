/*
 * Scroll pane around an inner Table: addItem puts each actor in its own padded cell and starts a
 * new row every columns items. Padding and column count are read when an item is added, so
 * setPadding and setColumns only affect items added after them. Columns must not be 0, since
 * addItem takes a remainder by it.
 */
package cn.melvonix.data;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

/** 有间距的ScrollPane */
public final class ItemScrollPane extends ScrollPane {
	private Table table;
	private int columns;
	private ArrayList items;
	private float padTop;
	private float padLeft;
	private float padRight;

	public ItemScrollPane() {
		super(null);
		columns = 1;
		padTop = 0.0f;
		padLeft = 0.0f;
		padRight = 0.0f;
		this.table = new Table();
		this.setWidget(this.table);
		this.setFillParent(false);
		this.setSmoothScrolling(true);
		this.setOverscroll(false, false);
		this.items = new ArrayList();
	}

	// 设置内边距 上(兼作下)、左、右
	public final void setPadding(float padTop, float padLeft, float padRight) {
		this.padTop = padTop;
		this.padLeft = padLeft;
		this.padRight = padRight;
	}

	// 设置列
	public final void setColumns(int columns) {
		this.columns = columns;
	}

	// 添加子项
	public final void addItem(Actor item) {
		this.items.add(item);
		final Table cell = new Table();
		// Cells in the first row get padTop above and below, later cells only below, so the gap
		// between rows is padTop once. With 3 columns the fourth item finds 3 children and gets no
		// top pad.
		if (this.table.getChildren().size + 1 <= this.columns) {
			cell.pad(this.padTop, this.padLeft, this.padTop, this.padRight);
		} else {
			cell.pad(0.0f, this.padLeft, this.padTop, this.padRight);
		}
		if (this.table.getChildren().size % this.columns == 0) {
			this.table.row();
		}
		cell.add(item);
		this.table.add(cell);
	}
	
	@Override
	public final Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}
}
