/*
 * Runs one background worker that takes text messages from a queue and carries out menu, resource,
 * update, score and game start or stop commands for the midlet. The single instance is built when
 * the class initializes, and its constructor starts the thread. That thread drains the queue in
 * arrival order, then sleeps 100 ms. Each message is split on ':', so the first part picks the
 * command and the second is its argument. Handlers share the menus table, the per-type resource
 * tables and the Config; loadTiledImage and the commands that read config depend on an earlier
 * load_config_xml, and many handlers queue follow-up messages such as clearti or EG: that run
 * after the current one.
 */
package com.rennolix.jbf;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Config;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.StringUtil;
import unnamed.UpdateChecker;

public final class CommandProcessor
    implements Runnable
{

    private CommandProcessor()
    {
        menus = null;
        resourceTables = null;
        running = true;
        commandQueue = null;
        menuLoaded = false;
        menus = new Hashtable();
        resourceTables = new Hashtable();
        commandQueue = new Vector();
        // The worker starts from inside the constructor, so it is polling the queue as soon as the
        // static instance exists.
        new Thread(this).start();
    }

    public static CommandProcessor getInstance()
    {
        return instance;
    }

    /**
     * Returns at once without waiting; the worker handles the message on its next pass, after
     * everything queued before it.
     */
    public final void enqueue(GameMessage o)
    {
        commandQueue.addElement(o);
    }

    public final void handleCommand(GameMessage gamemessage)
    {
        System.gc();
        try
        {
            // For example "SG:level1" gives parts[0] "SG" and parts[1] "level1"; a text matching
            // no branch below does nothing.
            String parts[] = StringUtil.split(gamemessage.getText(), ':');
            if(parts[0].equals("load_config_xml"))
            {
                // The two application properties are passed unchanged to the new Config, replacing
                // any earlier one.
                String p = midlet.getAppProperty("p");
                String u = midlet.getAppProperty("u");

                config = new Config(p, u);

            } else
            if(parts[0].equals("load_menu_xml"))
            {
                // The parser is given the shared menus table and is not kept; the loop below walks
                // whatever menus that table then holds.
                new unnamed.MenuParser(menus);
                for(Enumeration e = menus.keys(); e.hasMoreElements();)
                {
                    Object key = e.nextElement();
                    Menu menu = (Menu)menus.get(key);
                    for(int i = 0; i < menu.getItems().size(); i++)
                    {
                        MenuItem item = (MenuItem)menu.getItems().elementAt(i);
                        if(item.getAction() != null)
                            continue;
                        // The key joins menu and item ids, so menu "M0" item "3" uses "M0-3";
                        // items with an action are skipped and store nothing.
                        String mtm = (new StringBuffer()).append(menu.getId()).append("-").append(item.getId()).toString();
                        String value = menuSettings.get(mtm);
                        // A saved value overrides the item's default; when nothing is saved, the
                        // default is recorded so the next load finds it.
                        if(value != null)
                            item.setValue(value);
                        else
                            menuSettings.put(mtm, item.getValue());
                    }

                }

                // Settings are saved once after every menu is merged, and only then does
                // isMenuLoaded report true.
                menuSettings.save();
                menuLoaded = true;
            } else
            if(parts[0].equals("si") || parts[0].equals("mi"))
            {
                String filename = parts[1];
                Hashtable re;
                // Each type ("si" or "mi") gets its own table, created on first use, keyed by
                // filename.
                if((re = (Hashtable)resourceTables.get(parts[0])) == null)
                {
                    re = new Hashtable();
                    resourceTables.put(parts[0], re);
                }
                if(re.get(filename) == null)
                {
                    ResourceEntry resource;
                    // The entry is registered before loading, so a second "si:bg.png" finds it and
                    // skips the load. An entry whose load threw stays registered, and getImage
                    // retries the load later.
                    re.put(filename, resource = new ResourceEntry(filename));
                    resource.load();
                }
            } else
            if(parts[0].equals("clearti"))
                ((Hashtable)resourceTables.get("ti")).clear();
            else
            if(parts[0].equals("VN"))
            {
                midlet.menuCanvas.showMenu((Menu)menus.get(parts[1]), null);
                // Queued rather than run inline, so the cached tiled images are dropped only after
                // the menu switch above.
                enqueue(new GameMessage(this, "clearti"));
            } else
            if(parts[0].equals("CHECK"))
            {
                Menu menu;
                midlet.menuCanvas.showMenu(menu = (Menu)menus.get(parts[1]), "check:start");
                enqueue(new GameMessage(this, "clearti"));
                // The checker gets the menu just shown with "check:start" and runs on its own
                // thread.
                UpdateChecker checker  = new UpdateChecker(menu);
                checker.start();
            }
            else
			if(parts[0].equals("GO"))
            {
                if(parts[1].equals("download"))
                    midlet.platformRequest(UpdateChecker.downloadUrl);
                else
				if(parts[1].equals("related"))
				midlet.platformRequest(UpdateChecker.relatedUrl);
                // Queued after either request, and also when parts[1] matches neither case, so the
                // app always ends after a GO.
                enqueue(new GameMessage(this, "EG:"));
            }
			else
			if(parts[0].equals("MG"))
              {
              String url="http://portal.example/dn.php?";
              // Parameters are appended in a fixed order after the config query string: vc, vg,
              // id, p, then u.
              url+=config.getQueryString();
              url+="&vc="+config.getVc();
              url+="&vg="+config.getVg();
              url+="&id="+config.getId();
              url+="&p="+config.getP();
              url+="&u="+config.getU();
              midlet.platformRequest(url);
            enqueue(new GameMessage(this, "EG:"));
              }
            else
            if(parts[0].equals("TOP"))
            {
                Menu menu;
                midlet.menuCanvas.showMenu(menu = (Menu)menus.get(parts[1]), "top:start");
                enqueue(new GameMessage(this, "clearti"));
            } else
            if(parts[0].equals("SUBMIT"))
            {
                String myName;
                // Without a stored name under "score:myname" a name form is shown instead of
                // uploading. The field allows 32 characters with constraint 0, and the command has
                // type 4 and priority 0.
                if((myName = gameSettings.get("score:myname")) == null)
                {
                    JBMIDlet midlet = this.midlet;
                    Form form = new Form("Enter your name");
                    TextField tf = new TextField("Name", "", 32, 0);
                    form.append(tf);
                    form.addCommand(new Command("SUBMIT", "Submit", 4, 0));
                    form.setCommandListener(new SubmitListener(midlet, tf));
                    Display.getDisplay(midlet).setCurrent(form);
                } else
                {
                    unnamed.ScoreUploader uploader;
                    (uploader = new unnamed.ScoreUploader(midlet.menuCanvas.getScoreData())).start();
                }
                enqueue(new GameMessage(this, "clearti"));
            } else
            if(parts[0].equals("RG"))
            {
                midlet.menuCanvas.gameLoading = true;
                config.reset();
                Hashtable re1;
                // Unloading leaves every si and mi entry in its table, so getImage can reload it
                // on demand later.
                Enumeration enumeration = (re1 = (Hashtable)resourceTables.get("si")).elements();
                do
                {
                    if(!enumeration.hasMoreElements())
                        break;
                    ((ResourceEntry)enumeration.nextElement()).unload();
                } while(true);
                Hashtable re2;
                enumeration = (re2 = (Hashtable)resourceTables.get("mi")).elements();
                do
                {
                    if(!enumeration.hasMoreElements())
                        break;
                    ((ResourceEntry)enumeration.nextElement()).unload();
                } while(true);
                ((Hashtable)resourceTables.get("ti")).clear();
                System.gc();
                try
                {
                    // The pause gives the collector time before the game restarts; an interrupt
                    // just cuts it short.
                    Thread.sleep(500L);
                }
                catch(Exception e) { }
                midlet.restartGame(parts[1]);
            } else
            if(parts[0].equals("MM"))
            {
                config.reset();
                midlet.menuCanvas.showMenu((Menu)menus.get("M0"), null);
                midlet.showMainMenu(parts[1]);
                // Stops the game canvas through its flag, then drops the reference so the canvas
                // can be collected.
                midlet.gameCanvas.running = false;
                midlet.gameCanvas = null;
                enqueue(new GameMessage(this, "clearti"));
            } else
            if(parts[0].equals("SG"))
            {
                // A second SG queued while a game is still loading returns here and is ignored; RG
                // has no such check.
                if(midlet.menuCanvas.gameLoading)
                    return;
                midlet.menuCanvas.gameLoading = true;
                config.reset();
                Hashtable re1;
                Enumeration enumeration = (re1 = (Hashtable)resourceTables.get("si")).elements();
                do
                {
                    if(!enumeration.hasMoreElements())
                        break;
                    ((ResourceEntry)enumeration.nextElement()).unload();
                } while(true);
                Hashtable re2;
                enumeration = (re2 = (Hashtable)resourceTables.get("mi")).elements();
                do
                {
                    if(!enumeration.hasMoreElements())
                        break;
                    ((ResourceEntry)enumeration.nextElement()).unload();
                } while(true);
                ((Hashtable)resourceTables.get("ti")).clear();
                System.gc();
                try
                {
                    // Same cleanup as RG but with a 250 ms pause before starting the game.
                    Thread.sleep(250L);
                }
                catch(Exception e) { }
                midlet.startGame(parts[1]);
            } else
            if(parts[0].equals("EG"))
                try
                {
                    midlet.destroyApp(true);
                }
                catch(MIDletStateChangeException exception)
                {
                    exception.printStackTrace();
                }
            else
            if(parts[0].equals("ED"))
            {
                // Both go to the back of the queue, so MM runs fully before EG ends the app.
                enqueue(new GameMessage(this, "MM:"));
                enqueue(new GameMessage(this, "EG:"));
            }
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public final Image getImage(String name)
    {
        // The name takes the form "type:file", e.g. "si:hero.png"; null is returned when the type
        // or file was never registered by an si or mi command.
        String parts[] = StringUtil.split(name, ':');
        Hashtable re;
        if((re = (Hashtable)resourceTables.get(parts[0])) == null)
            return null;
        ResourceEntry resource;
        if((resource = (ResourceEntry)re.get(parts[1])) == null)
            return null;
        Image image;
        // An image unloaded by RG or SG is reloaded here on first request.
        if((image = resource.getImage()) == null)
        {
            resource.load();
            image = resource.getImage();
        }
        return image;
    }

    public final Image loadTiledImage(String filename, String tilesize)
    {
        Hashtable re;
        if((re = (Hashtable)resourceTables.get("ti")) == null)
        {
            re = new Hashtable();
            resourceTables.put("ti", re);
        }
        Image image;
        // The cache key is filename followed by tilesize, so "tiles.png" with "16" is stored as
        // "tiles.png16"; entries last until the ti table is cleared.
        if((image = (Image)re.get((new StringBuffer()).append(filename).append(tilesize).toString())) == null)
        {
            image = config.getTileSet(tilesize).createImage(filename);
            ((Hashtable)resourceTables.get("ti")).put((new StringBuffer()).append(filename).append(tilesize).toString(), image);
        }
        return image;
    }

    public final Menu getMenu(String id)
    {
        return (Menu)menus.get(id);
    }

    public final void run()
    {
        while(running) 
        {
            // Size is rechecked on each pass, so messages a handler enqueues run in the same drain
            // before the sleep.
            while(commandQueue.size() > 0)
            {
                GameMessage command;
                command = (GameMessage)commandQueue.elementAt(0);
                // The message leaves the queue before it is handled, so an exception in a handler
                // cannot make it repeat.
                commandQueue.removeElementAt(0);
                handleCommand(command);
            }
            try
            {
                Thread.sleep(100L);
            }
            catch(InterruptedException ie)
            {
                ie.printStackTrace();
            }
        }
    }

    public final void saveSetting(Menu menu, MenuItem item, String value)
    {
        // Uses the same "menuId-itemId" key as the merge in load_menu_xml, so a later menu load
        // applies this value.
        String mtm = (new StringBuffer()).append(menu.getId()).append("-").append(item.getId()).toString();
        menuSettings.set(mtm, value);
    }

    public final Config getConfig()
    {
        return config;
    }

    public final boolean isMenuLoaded()
    {
        return menuLoaded;
    }

    protected JBMIDlet midlet;
    /**
     * Created when the class initializes, which also starts the worker thread.
     */
    private static final CommandProcessor instance = new CommandProcessor();
    private Hashtable menus;
    /**
     * Maps "si" and "mi" to tables of ResourceEntry by filename, and "ti" to cached Images keyed
     * by filename plus tile size.
     */
    private Hashtable resourceTables;
    private boolean running;
    private Vector commandQueue;
    /**
     * Holds menu item values under "menuId-itemId" keys; gameSettings holds the player name under
     * "score:myname".
     */
    public final Settings menuSettings = new Settings("MENU_SETTINGS");
    public final Settings gameSettings = new Settings("GAME_SETTINGS");
    private Config config;
    private boolean menuLoaded;
}
