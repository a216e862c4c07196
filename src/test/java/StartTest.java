import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void newGameReachesBedroom() throws Exception {
        newGame();
        assertTrue(screen() instanceof RoomCanvas);
    }
}
