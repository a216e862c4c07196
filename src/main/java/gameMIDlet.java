/*
 * Keeps the whole game state (many public boolean flags plus an InventoryList) that every scene
 * canvas reads and changes directly, and moves between screens for them. Scene changes go through
 * showScene, which records the scene id in scene and the freshly built canvas in current; story,
 * help and spell screens are shown directly and leave both untouched. saveGame writes scene, the
 * flags in getFlags order and the item names into record 1, and loadGame reads them back in that
 * order and rebuilds the saved scene. Because the record has no field names, getFlags and setFlags
 * must list the flags in the same order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet every screen calls: it holds the game flags and the inventory, changes screens, opens
 * the menu, and saves and loads the game in one record of the "gameMIDletSaveGame000" store.
 */
public class gameMIDlet extends MIDlet {

    // scenes a saved game can come back to; each is built anew when shown
    private static final int BEDROOM = 0, CHAMBERS = 1, HALL = 2, KITCHEN = 3, EAST_WING = 4,
            LEDGE = 5, LIBRARY = 6, EAST_TOWER = 7, GARDEN = 8, WEST_WING = 9, WEST_TOWER = 10,
            MIRROR_ROOMS = 11, CELLAR = 12, GRAVE = 13, CEMETERY = 14, CHAPEL = 15,
            UNDERGROUND = 16, ENDING = 17;

    /**
     * Null until startNewGame or loadGame runs, and saveGame and resumeGame dereference it, so
     * both need a game in progress.
     */
    public InventoryList inventory;
    public MainMenuCanvas mainMenu;
    /**
     * Only saveGame clears it here, after the record has been written; loadGame does not change
     * it.
     */
    public boolean noSavedGame = true;
    public boolean introShown = false;
    // set when a scene opens the menu; nothing reads it
    public boolean menuOpened = false;

    /**
     * Each new flag must go into getFlags and setFlags at the same position. It also lengthens the
     * save record, so a record written before the change is read back with shifted values.
     */
    public boolean blackLeavesPlaced, boardOiled, brokenChainTaken, cameFromCemetery, candleCollected,
            candlePickedUp, candleTaken, carvingRead, cellarIntroShown, cellarSolved, cemeteryVisited,
            chainInstalled, chambersIntroShown, chapelDoorOpen, chapelDoorTried, chapelIntroShown,
            clockOpened, clockSet, coffinOpened, demonSkullPlaced, eastTowerIntroShown, eastWingVisited,
            forgivenessBookCollected, gardenDoorHandle, gardenVisited, gardenerTalked, graveVisited,
            hallIntroShown, hasCandle, ironDoorOpened, ironKeyTaken, kitchenVisited, knifeAsHandle,
            knifeTaken, ladderTied, leavesPickedUp, ledgeIntroShown, libraryIntroShown, libraryUnlocked,
            maidTransformed, matchesTaken, medallionAssembled, medallionHalfCollected, medallionHalfTaken,
            mirrorIntroShown, mirrorsBroken, monsterAlive, monsterDefeated, oilCollected, papyrusTaken,
            pliersTaken, pokerTaken, roomDescribed, ropeLadderMade, ropeTaken, rustyDoorOpened,
            rustyKeyTaken, skullTaken, torch1Lit, torch2Lit, torch3Lit, torch4Lit, torch5Lit, torchLit,
            torchMade, vaseMoved, waxTaken, westTowerIntroShown, westWingAsked, westWingBlocked,
            westWingIntroShown, westWingUnlocked, whiskyOnTable, whiskyTaken, windowUnblocked, wolfTalked;

    /**
     * Null before the first startApp. The null check there builds the menu only once, because the
     * platform can call startApp again after pauseApp.
     */
    private Display display;
    /**
     * Set only by showScene, so after the spell or a story screen it still holds the last real
     * scene.
     */
    private Displayable current;
    /**
     * Example: startRitual shows SpellCanvas without showScene, so scene stays CEMETERY (14) and
     * resumeGame rebuilds the cemetery from it.
     */
    private int scene;

    /**
     * Returns null when the resource cannot be read, after printing the path, so callers must
     * handle a missing image.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.print("\n" + path + " = null\n");
            return null;
        }
    }

    protected void startApp() {
        if (display == null) {
            display = Display.getDisplay(this);
            mainMenu = new MainMenuCanvas(this);
            display.setCurrent(mainMenu);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    // --- menu ---

    public void startNewGame() {
        // A new array of getFlags().length entries is all false, so every flag is reset, including
        // any left over from an earlier game in the same run.
        setFlags(new boolean[getFlags().length]);
        // The one flag that starts out true.
        whiskyOnTable = true;
        inventory = new InventoryList(new String[]{"Очки", "Носовой платок"});
        mainMenu.setInGameMenu(true);
        // Shown directly, so scene and current keep their previous values until onStoryFinished
        // calls showScene.
        display.setCurrent(new StoryCanvas2(this, 1));
    }

    public void showHelp() {
        display.setCurrent(new StoryCanvas2(this, 3));
    }

    public void onTutorialFinished() {
        display.setCurrent(mainMenu);
    }

    public void exitGame() {
        // destroyApp does nothing here; notifyDestroyed is what tells the platform the MIDlet has
        // ended.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Back to the scene the menu was opened from. From the spell screen the cemetery is built anew,
     * so it tells how the spell went; a wrong word gives the knife back for another try.
     */
    public void resumeGame() {
        // The spell screen itself calls this once a word is entered. scene still holds CEMETERY,
        // so showScene builds a new cemetery that reads the flags the spell just set.
        if (display.getCurrent() instanceof SpellCanvas) {
            if (!chapelDoorOpen) {
                inventory.addFirst("Нож");
            }
            showScene(scene);
        } else {
            // Shows the same instance the menu was opened from, so that scene keeps its state.
            display.setCurrent(current);
        }
    }

    public void showMainMenu() {
        display.setCurrent(mainMenu);
    }

    /**
     * Record layout: int scene (4 bytes), one byte per flag, int item count, then each item as
     * writeUTF (2-byte length plus UTF-8). The starting items "Очки" (10 bytes) and "Носовой
     * платок" (29 bytes) give 47 bytes plus one per flag.
     */
    public void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(scene);
            boolean[] flags = getFlags();
            for (int i = 0; i < flags.length; i++) {
                out.writeBoolean(flags[i]);
            }
            String[] items = inventory.getItems();
            out.writeInt(items.length);
            for (int i = 0; i < items.length; i++) {
                out.writeUTF(items[i]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("gameMIDletSaveGame000", true);
            // A new store has no records, so addRecord creates record ID 1. Later saves overwrite
            // that same ID, which loadGame reads.
            if (store.getNumRecords() < 1) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
            // If any write or store call fails, the catch blocks below skip this line and no
            // message is shown.
            noSavedGame = false;
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }
    }

    public void loadGame() {
        try {
            // With false, a missing store throws RecordStoreNotFoundException, a
            // RecordStoreException. It is caught below, so loading before any save does nothing
            // and the menu stays on screen.
            RecordStore store = RecordStore.openRecordStore("gameMIDletSaveGame000", false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // The record is already copied into the byte array, so the store can be closed before
            // parsing.
            store.closeRecordStore();
            int saved = in.readInt();
            // The read count comes from the current flag list, matching what saveGame wrote only
            // if the list has not changed since.
            boolean[] flags = new boolean[getFlags().length];
            for (int i = 0; i < flags.length; i++) {
                flags[i] = in.readBoolean();
            }
            setFlags(flags);
            // the code compares item names with ==, so they must be the same String objects as its
            // literals
            String[] items = new String[in.readInt()];
            for (int i = 0; i < items.length; i++) {
                items[i] = in.readUTF().intern();
            }
            inventory = new InventoryList(items);
            mainMenu.setInGameMenu(true);
            // Rebuilds the saved scene from the restored flags; the id goes through the same
            // switch as a normal scene change.
            showScene(saved);
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Builds a new array on each call. Its length also sizes the reset in startNewGame and the
     * read in loadGame.
     */
    private boolean[] getFlags() {
        return new boolean[]{blackLeavesPlaced, boardOiled, brokenChainTaken, cameFromCemetery,
                candleCollected, candlePickedUp, candleTaken, carvingRead, cellarIntroShown, cellarSolved,
                cemeteryVisited, chainInstalled, chambersIntroShown, chapelDoorOpen, chapelDoorTried,
                chapelIntroShown, clockOpened, clockSet, coffinOpened, demonSkullPlaced, eastTowerIntroShown,
                eastWingVisited, forgivenessBookCollected, gardenDoorHandle, gardenVisited, gardenerTalked,
                graveVisited, hallIntroShown, hasCandle, ironDoorOpened, ironKeyTaken, kitchenVisited,
                knifeAsHandle, knifeTaken, ladderTied, leavesPickedUp, ledgeIntroShown, libraryIntroShown,
                libraryUnlocked, maidTransformed, matchesTaken, medallionAssembled, medallionHalfCollected,
                medallionHalfTaken, mirrorIntroShown, mirrorsBroken, monsterAlive, monsterDefeated,
                oilCollected, papyrusTaken, pliersTaken, pokerTaken, roomDescribed, ropeLadderMade, ropeTaken,
                rustyDoorOpened, rustyKeyTaken, skullTaken, torch1Lit, torch2Lit, torch3Lit, torch4Lit,
                torch5Lit, torchLit, torchMade, vaseMoved, waxTaken, westTowerIntroShown, westWingAsked,
                westWingBlocked, westWingIntroShown, westWingUnlocked, whiskyOnTable, whiskyTaken,
                windowUnblocked, wolfTalked};
    }

    // the same order as getFlags
    private void setFlags(boolean[] f) {
        // f must have at least as many entries as there are flags, or indexing past its end throws
        // ArrayIndexOutOfBoundsException.
        int i = 0;
        blackLeavesPlaced = f[i++]; boardOiled = f[i++]; brokenChainTaken = f[i++]; cameFromCemetery = f[i++];
        candleCollected = f[i++]; candlePickedUp = f[i++]; candleTaken = f[i++]; carvingRead = f[i++];
        cellarIntroShown = f[i++]; cellarSolved = f[i++]; cemeteryVisited = f[i++]; chainInstalled = f[i++];
        chambersIntroShown = f[i++]; chapelDoorOpen = f[i++]; chapelDoorTried = f[i++];
        chapelIntroShown = f[i++]; clockOpened = f[i++]; clockSet = f[i++]; coffinOpened = f[i++];
        demonSkullPlaced = f[i++]; eastTowerIntroShown = f[i++]; eastWingVisited = f[i++];
        forgivenessBookCollected = f[i++]; gardenDoorHandle = f[i++]; gardenVisited = f[i++];
        gardenerTalked = f[i++]; graveVisited = f[i++]; hallIntroShown = f[i++]; hasCandle = f[i++];
        ironDoorOpened = f[i++]; ironKeyTaken = f[i++]; kitchenVisited = f[i++]; knifeAsHandle = f[i++];
        knifeTaken = f[i++]; ladderTied = f[i++]; leavesPickedUp = f[i++]; ledgeIntroShown = f[i++];
        libraryIntroShown = f[i++]; libraryUnlocked = f[i++]; maidTransformed = f[i++]; matchesTaken = f[i++];
        medallionAssembled = f[i++]; medallionHalfCollected = f[i++]; medallionHalfTaken = f[i++];
        mirrorIntroShown = f[i++]; mirrorsBroken = f[i++]; monsterAlive = f[i++]; monsterDefeated = f[i++];
        oilCollected = f[i++]; papyrusTaken = f[i++]; pliersTaken = f[i++]; pokerTaken = f[i++];
        roomDescribed = f[i++]; ropeLadderMade = f[i++]; ropeTaken = f[i++]; rustyDoorOpened = f[i++];
        rustyKeyTaken = f[i++]; skullTaken = f[i++]; torch1Lit = f[i++]; torch2Lit = f[i++]; torch3Lit = f[i++];
        torch4Lit = f[i++]; torch5Lit = f[i++]; torchLit = f[i++]; torchMade = f[i++]; vaseMoved = f[i++];
        waxTaken = f[i++]; westTowerIntroShown = f[i++]; westWingAsked = f[i++]; westWingBlocked = f[i++];
        westWingIntroShown = f[i++]; westWingUnlocked = f[i++]; whiskyOnTable = f[i++]; whiskyTaken = f[i++];
        windowUnblocked = f[i++]; wolfTalked = f[i++];
    }

    // --- replies shared by every scene ---

    /**
     * What the hero says when an action does nothing. It carries its own '#' terminator, since one
     * caller hands it to the text box as it is.
     */
    public String defaultMessage() {
        return "Ничего не происходит. #";
    }

    /**
     * The inventory without the held item (items[heldIndex]), then "Назад", which the hand menu
     * shows at index 0.
     */
    public String[] getItemOptions(String[] items, int heldIndex) {
        // Dropping one item and adding "Назад" keeps the length at items.length. Example: {A, B,
        // C} with heldIndex 1 gives {A, C, Назад}. heldIndex must be a valid index, otherwise
        // nothing is skipped and writing "Назад" at items.length throws.
        String[] options = new String[items.length];
        int j = 0;
        for (int i = 0; i < items.length; i++) {
            if (i != heldIndex) {
                options[j++] = items[i];
            }
        }
        options[j] = "Назад";
        return options;
    }

    // --- screen changes ---

    private void showScene(int id) {
        // Recorded before the canvas is built, so saveGame and resumeGame use it even when the
        // menu opens right away.
        scene = id;
        // Each case builds a new canvas, so a scene's state comes only from these flags and the
        // inventory.
        switch (id) {
            case BEDROOM: current = new RoomCanvas(this); break;
            case CHAMBERS: current = new DungeonCanvas(this); break;
            case HALL: current = new HallCanvas(this); break;
            case KITCHEN: current = new KitchenCanvas(this); break;
            case EAST_WING: current = new DialogCanvas(this); break;
            case LEDGE: current = new GameCanvas(this); break;
            case LIBRARY: current = new LibraryCanvas(this); break;
            case EAST_TOWER: current = new StoryCanvas(this); break;
            case GARDEN: current = new GardenCanvas(this); break;
            case WEST_WING: current = new GameCanvas2(this); break;
            case WEST_TOWER: current = new TowerCanvas(this); break;
            case MIRROR_ROOMS: current = new MirrorCanvas(this); break;
            case CELLAR: current = new CellarCanvas(this); break;
            case GRAVE: current = new GraveCanvas(this); break;
            case CEMETERY: current = new CemeteryScreen(this); break;
            case CHAPEL: current = new ChapelCanvas(this); break;
            case UNDERGROUND: current = new GameCanvasScreen(this); break;
            // Covers ENDING and any unknown id, for example a corrupt saved value.
            default: current = new EndingCanvas(this); break;
        }
        display.setCurrent(current);
    }

    public void onStoryFinished() {
        showScene(BEDROOM);
    }

    /** Back into the bedroom after leaving it: the maid is there now. */
    public void openDoor() {
        // Set before the room is built so the new RoomCanvas sees the maid.
        maidTransformed = true;
        showScene(BEDROOM);
    }

    /** The secret passage behind the picture: the maid has become the monster. */
    public void openSecretPassage() {
        // Set before the chambers are built, so the bedroom has the monster when the player comes
        // back from there.
        monsterAlive = true;
        showScene(CHAMBERS);
    }

    public void showHall() {
        showScene(HALL);
    }

    public void openKitchenDoor() {
        showScene(KITCHEN);
    }

    public void enterEastWing() {
        showScene(EAST_WING);
    }

    public void climbThroughWindow() {
        showScene(LEDGE);
    }

    public void goToLibrary() {
        showScene(LIBRARY);
    }

    public void enterNiche() {
        showScene(EAST_TOWER);
    }

    public void openGarden() {
        showScene(GARDEN);
    }

    public void enterWestWing() {
        showScene(WEST_WING);
    }

    public void climbStairs() {
        showScene(WEST_TOWER);
    }

    public void enterMirrorRoom() {
        showScene(MIRROR_ROOMS);
    }

    public void enterTunnel() {
        showScene(CELLAR);
    }

    public void onCellarSolved() {
        // Set before the story screen, which is not recorded in scene. The cellar test shows that
        // its FIRE leads on to the grave.
        cellarSolved = true;
        display.setCurrent(new StoryCanvas2(this, 2));
    }

    public void onCurseFinished() {
        showScene(GRAVE);
    }

    public void enterCemetery() {
        showScene(CEMETERY);
    }

    /** The knife goes into the stone bowl; a right word gives it back. */
    public void startRitual() {
        // Removed before the spell screen opens; resumeGame puts it back if the chapel door is
        // still shut.
        inventory.removeItem("Нож");
        display.setCurrent(new SpellCanvas(this));
    }

    public void showChapel() {
        showScene(CHAPEL);
    }

    public void finishChapel() {
        showScene(UNDERGROUND);
    }

    public void showNextScreen() {
        showScene(ENDING);
    }
}
