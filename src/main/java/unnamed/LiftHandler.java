package unnamed;

import com.zensalix.supermaxadventure.actor.GameActor;

/** The lift's visible actor. */
public class LiftHandler extends GameActor {
}
