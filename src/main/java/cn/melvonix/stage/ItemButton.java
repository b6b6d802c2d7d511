/*
 * A group holding one item button that pulses in alpha. `ItemButtonListener` removes the button on
 * use and sets it to null. `act` then counts cooldown time while the screen state is 1 and
 * rebuilds the button once that time reaches the cooldown from `config`. Kind 1 triggers an attack
 * and kind 2 a shield.
 */
package cn.melvonix.stage;

import cn.melvonix.data.BoyConfig;
import cn.melvonix.data.SaveManager;
import cn.melvonix.data.UserData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

public final class ItemButton extends Group implements Disposable {
    public InputListener listener;
    ImageButton button;
    private float elapsed;
    public final int kindA;
    public final int kindB;
    public final int kindC;
    private float posX;
    private float posY;
    private float buttonWidth;
    private float buttonHeight;
    private TextureAtlas atlas;
    int kind;
    GameWorld owner;
    private UserData userData;
    public BoyConfig config;
    TextureRegionDrawable drawable;

    public ItemButton(GameWorld context, int itemKind) {
        kindA = 1;
        kindB = 4;
        kindC = 2;
        posX = 80.0f;
        posY = 400.0f;
        buttonWidth = 70.0f;
        buttonHeight = 70.0f;
        this.atlas = context.track.equipAtlas;
        this.kind = itemKind;
        this.owner = context;
        setPosition(posX, posY);
        setSize(100.0f, 100.0f);
        
        this.userData = SaveManager.userData;
        // `config` comes from the saved skill plus one and that skill's upgrade level, and its
        // cooldown times the rebuild.
        this.config = new BoyConfig(userData.skill + 1, userData.upgradeLevels[userData.skill]);
        
        // Kind 1 uses atlas region "1" and kind 2 region "4". The listener and `act` also handle
        // only these two kinds.
        switch (itemKind) {
            case 1:
                drawable = new TextureRegionDrawable(atlas.findRegion(Integer.toString(1)));
                break;
            case 2:
                drawable = new TextureRegionDrawable(atlas.findRegion(Integer.toString(4)));
                break;
        }
        
        rebuildButton();
    }

    private void rebuildButton() {
        // Each rebuild makes a new button, listener and pulse action. The previous button was
        // already removed from the group by the listener.
        button = new ImageButton(drawable);
        button.setDisabled(true);
        button.setSize(buttonWidth, buttonHeight);
        button.setPosition(0.0f, 0.0f);
        listener = new ItemButtonListener(this);
        button.addListener(listener);
        // alpha pulsing effect
        RepeatAction action = Actions.forever(Actions.sequence(
                Actions.color(new Color(1.0f, 1.0f, 1.0f, 0.2f), 0.5f),
                Actions.color(new Color(1.0f, 1.0f, 1.0f, 1.0f), 0.5f)
        ));
        button.addAction(action);
        addActor(button);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        
        // Cooldown uses `Gdx`'s frame delta and only runs while the state is 1, so it pauses
        // otherwise. While a button exists, `elapsed` stays 0, so the cooldown counts from
        // removal. With a cooldown of 10, the button returns on the first state-1 frame at or
        // after 10 seconds.
        if (owner.screen.state == 1) {
            if (button == null) {
                elapsed += Gdx.graphics.getDeltaTime();
                
                switch (kind) {
                    case 1:
                    case 2:
                        if (elapsed >= config.getCooldown()) {
                            rebuildButton();
                        }
                        break;
                }
            } else {
                elapsed = 0.0f;
            }
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch color to white at the parent alpha after the children have drawn.
        batch.setColor(new Color(1.0f, 1.0f, 1.0f, parentAlpha));
    }
}
