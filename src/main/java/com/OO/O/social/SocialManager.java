/*
 * Keeps one shared manager that finds social agent class names in XML assets, creates those agents
 * and routes calls to them by integer type. init reads the class names through loadAgentClasses
 * and loads each one through loadAgent, whose init callback adds the agent to the shared agents
 * list; init then picks a default type from another asset. Activity lifecycle methods forward to
 * every agent in the list, while most feature methods look up one agent with getAgent and do
 * nothing, or report null, when it is absent. Many calls are posted to the main thread through
 * MainHandler, and a separate queue holds listeners waiting for the wx app id passed to
 * setWxAppid.
 */
package com.OO.O.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.agent.api.SocialSdkAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.ad.log.AssetLoader;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.facade.ConfigFacade;
import app.ads.core.sdk.AdManager;
import app.lifecycle.ConfigHolder;
import app.lifecycle.ConfigResultListener;
import app.lifecycle.ResultListener;
import app.crypto.text.StringDecoder;
import app.crypto.text.codec.impl.TextDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 社交事务管理器
 */
public class SocialManager {

    /**
     * Class names of the agents to load. The list is static, so one list is shared by all
     * instances, and loadAgentClasses clears and refills it each time it runs.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {

    };
    /**
     * Created on the first getInstance call.
     */
    private static SocialManager instance = null;
    /**
     * Listeners waiting for the wx app id. The list is created on the first
     * registerWxConfigCallback call and is null until then; a CopyOnWriteArrayList lets
     * flushWxConfigCallbacks remove entries while iterating.
     */
    private CopyOnWriteArrayList<ResultListener> wxConfigCallbacks;
    /**
     * Agents whose init has finished. It is filled only from the callbacks passed in loadAgent, so
     * getAgent never finds an agent whose init does not run that callback.
     */
    private List<SocialSdkAgent> agents = new ArrayList<SocialSdkAgent>();
    /**
     * Set once by init, under the instance lock, before any loading starts.
     */
    private boolean inited = false;
    /**
     * volatile so that a value set on one thread is seen by registerWxConfigCallback on another.
     */
    private volatile String wxAppid;
    /**
     * Stays 0 until init runs; init then sets it to 1 and may change it to 2, 3 or 4.
     */
    private int defaultAgentType = 0;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Forwards the result to each loaded agent in list order. Agents not yet added by their init
     * callback do not receive it, and the same holds for the other lifecycle forwards.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialSdkAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialSdkAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Runs init first so that agents are loaded before onCreate is forwarded; after its first run,
     * init returns at once. Only agents already added by their init callback receive this
     * onCreate.
     */
    public void activityOnCreate(Activity activity) {
        // only for first time
        this.init();

        for (SocialSdkAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent newIntent) {
        for (SocialSdkAgent agent : agents) {
            agent.onNewIntent(activity, newIntent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SocialSdkAgent agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialSdkAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Passes the request to the agent of agentType. The listener copies the result holder into a
     * map that is then dropped, so the caller gets no answer; an unknown type is ignored.
     */
    public void askPeopleForSomething(int whichForSomething, String[] something, String explain, String extraParams, int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(whichForSomething, something, explain, extraParams, new ConfigResultListener() {
                @Override
                public void onResult(ConfigHolder ch) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    ch.setParams(hashMap);
                }
            });
        }
    }

    /**
     * Scans the list in order and returns the first agent whose getType matches. It returns null
     * when none matches, which is always the case before init.
     */
    public SocialSdkAgent getAgent(final int agentType) {
        for (SocialSdkAgent agent : agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init has run, this looks up type 0.
     */
    public SocialSdkAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Copies the agent's login result holder into a new map through setParams. Returns null when
     * no agent matches or the agent has no result.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            ConfigHolder ch = agent.getLoginResult();
            if (ch != null) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                ch.setParams(hashMap);
                return hashMap;
            }
        }
        return null;
    }

    /**
     * Follows the same pattern as getLoginResult, but for user info.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            ConfigHolder ch = agent.getUserInfo();
            if (ch != null) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                ch.setParams(hashMap);
                return hashMap;
            }
        }
        return null;
    }

    /**
     * Loads agents only once, since a second call returns at the inited check. inited is set
     * before loading begins, so if loading throws, later calls do not try again.
     */
    public void init() {
        synchronized (SocialManager.this) {
            // 已经初始化了， 直接返回
            if (inited) {
                return;
            }
            inited = true;

            // 加载所有支持的能力提供者们
            this.loadAgentClasses(AdManager.getInstance4().getContext());
            // Loads each name in list order. loadAgent skips names whose class fails to load or
            // does not implement SocialSdkAgent.
            for (String agentClassName : agentClassNames) {
                loadAgent(agentClassName);
            }

            // This default holds when the config asset is missing, cannot be read or names no
            // known type. Any exception below leaves it at 1.
            defaultAgentType = 1;
            try {
                // Opens a config asset and reads the text of the first element with a given tag.
                // That text is compared without regard to case against four names, which map to
                // types 1 to 4.
                InputStream inputStream = AdManager.getInstance4().getContext().getAssets().open(TextDecoder.decode(new byte[]{}, 231));
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = db.parse(inputStream);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    Element agenttypeNode = (Element) root.getElementsByTagName(TextDecoder.decode(new byte[]{}, 66)).item(0);
                    // If the element is missing, the default stays at 1.
                    if (agenttypeNode != null) {
                        String typetext = agenttypeNode.getTextContent();
                        if (typetext.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 229))) {
                            defaultAgentType = 1;
                        } else if (typetext.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 62))) {
                            defaultAgentType = 2;
                        } else if (typetext.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 153))) {
                            defaultAgentType = 3;
                        } else if (typetext.equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 99))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Posts the invite to the main thread. The task returns when params is null or lacks a
     * required key; otherwise it reads the agent type from params as text, and Integer.parseInt
     * throws on null or non-numeric text. The result listener ignores the outcome.
     */
    public void invite(HashMap<String, String> args) {
        final HashMap<String, String> params = args;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(StringDecoder.decode(new byte[]{}, 204)) == null) {
                    return;
                }
                String agentType = params.get(StringDecoder.decode(new byte[]{}, 141));
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(Integer.parseInt(agentType));
                if (agent != null) {
                    agent.invite(params, new ConfigResultListener() {
                        @Override
                        public void onResult(ConfigHolder ch) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike invite. Returns false when args is null, a key is
     * missing or no agent matches; otherwise it returns the agent's own answer.
     */
    public Boolean inviteEnable(HashMap<String, String> args) {
        if (args == null || args.get(TextDecoder.decode(new byte[]{}, 34)) == null) {
            return false;
        }
        String agentType = args.get(TextDecoder.decode(new byte[]{}, 18));
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(Integer.parseInt(agentType));
        if (agent != null) {
            return agent.inviteEnable();
        }
        return false;
    }

    /**
     * Returns false for an unknown agent type; isLogined and isSupportSocialAgent follow the same
     * rule.
     */
    public boolean isInited(int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Does nothing when no agent matches agentType.
     */
    public void launchMiniProgram(int agentType, String id, String path) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    /**
     * Handles only type 3; for any other type it does nothing.
     */
    public void launchPage(int agentType, String id, String url) {
        if (agentType == 3) {
            // open the page in the installed app, else fall back to the url
            try {
                // getPackageInfo throws when the package is not installed, and any exception in
                // this block, including one from startActivity, sends control to the catch branch.
                // The first intent is built from id; the fallback intent is built from url.
                AdManager.getInstance4().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 162), 0);
                Intent videoIntent = new Intent(StringDecoder.decode(new byte[]{}, 217), Uri.parse(TextDecoder.decode(new byte[]{}, 208) + id));
                AdManager.getInstance4().getContext().startActivity(videoIntent);
            } catch (Exception e) {
                Intent videoIntent = new Intent(TextDecoder.decode(new byte[]{}, 8), Uri.parse(TextDecoder.decode(new byte[]{}, 14) + url));
                AdManager.getInstance4().getContext().startActivity(videoIntent);
            }
        }
    }

    /**
     * Posts a LoginTask to the main thread. LoginCallback fills the task's result field later, and
     * nothing here reads it.
     */
    public void login(final int agentType) {
        MainHandler.post(new LoginTask(this, agentType));
    }

    /**
     * Works like login(agentType) but passes loginType on through LoginTypedTask.
     */
    public void login(final int agentType, final int loginType) {
        MainHandler.post(new LoginTypedTask(this, agentType, loginType));
    }

    /**
     * Unlike the other overloads, this one reports a missing agent by calling
     * resultListener.onResult(null), so the listener must accept null.
     */
    public void login(final int agentType, final ConfigResultListener resultListener) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(resultListener);
                } else {
                    resultListener.onResult(null);
                }
            }
        });
    }

    /**
     * Posted to the main thread; an unknown type is ignored.
     */
    public void logout(final int agentType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    /**
     * Always targets agent type 1, whatever the default type is. A missing agent is reported to
     * the listener as onResult(null).
     */
    public void openWxCustomer(final String id, final String url, final ConfigResultListener resultListener) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(id, url, resultListener);
                } else {
                    resultListener.onResult(null);
                }
            }
        });
    }

    /**
     * If the app id is already set, the callback runs at once on the caller's thread and is not
     * stored; otherwise it waits until setWxAppid flushes the list. A null callback is dropped,
     * but only after the list has been created.
     */
    public void registerWxConfigCallback(ResultListener wxConfigCallback) {
        // 初始化 ResultListener list
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<ResultListener>();
        }

        if (wxConfigCallback == null) {
            return;
        }

        // 判断id是否已经来了, 如果已经来了，就直接调用
        if (!TextUtils.isEmpty(wxAppid)) {
            wxConfigCallback.onResult(wxAppid);
            return;
        }

        // 添加到list中
        wxConfigCallbacks.add(wxConfigCallback);
    }

    /**
     * Ignored for an unknown agent type.
     */
    public void setUserInfo(int agentType, HashMap<String, String> hash) {
        SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(hash);
        }
    }

    /**
     * Stores the id first, so that listeners registered from now on run at once, and then delivers
     * it to every queued listener.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        flushWxConfigCallbacks();
    }

    /**
     * Applies the same checks as invite: it returns on null params or a missing key, and parses
     * the agent type with Integer.parseInt. The listener ignores any result holder it receives.
     */
    public void share(HashMap<String, String> args) {
        final HashMap<String, String> params = args;
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(TextDecoder.decode(new byte[]{}, 186)) == null) {
                    return;
                }
                String agentType = params.get(StringDecoder.decode(new byte[]{}, 97));
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(Integer.parseInt(agentType));
                if (agent != null) {
                    agent.share(params, new ConfigResultListener() {
                        @Override
                        public void onResult(ConfigHolder ch) {
                            if (ch == null) {
                                return;
                            }
                            ch.getParams();
                        }
                    });
                }
            }
        });

    }

    /**
     * Posts an UpdateUserInfoTask. An updateType of 0 selects the agent's one-argument
     * updateUserInfo, and any other value selects the typed form.
     */
    public void updateUserInfo(final int agentType, final int updateType) {
        MainHandler.post(new UpdateUserInfoTask(this, agentType, updateType));
    }

    /**
     * Reports a missing agent to the listener as onResult(null).
     */
    public void updateUserInfo(final int agentType, final ConfigResultListener resultListener) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialSdkAgent agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(resultListener);
                } else {
                    resultListener.onResult(null);
                }

            }
        });
    }

    /**
     * Delivers the current app id to each queued listener and removes it, so each listener runs at
     * most once. Iteration uses a snapshot of the CopyOnWriteArrayList, so a remove inside the
     * loop does not disturb it. With no list or an empty list, it only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 141), TextDecoder.decode(new byte[]{}, 27));
                return;
            }

            for (ResultListener wxConfigCallback : wxConfigCallbacks) {
                wxConfigCallback.onResult(this.wxAppid);
                wxConfigCallbacks.remove(wxConfigCallback);
            }
        }
    }

    /**
     * Loads the named class with this class's loader. Only when that class implements
     * SocialSdkAgent does it create an instance with the no-argument constructor and start its
     * init. The agent joins agents only when init runs the callback, which may happen later; any
     * exception, such as a missing class, is swallowed and the name is skipped.
     */
    private void loadAgent(String agent) {
        //加载能力提供者
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 98) + agent);
        if (agent == null) {
            return;
        }

        Class<?> c = SocialSdkAgent.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> c1 = loader.loadClass(agent);
            if (c.isAssignableFrom(c1)) {
                final SocialSdkAgent socialSdkAgent = (SocialSdkAgent) c1.newInstance();
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 192), TextDecoder.decode(new byte[]{}, 41));
                socialSdkAgent.init(AdManager.getInstance4().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo(TextDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 36) + agent);
                        // getAgents returns the live list, so this adds to the same list that
                        // getAgent scans.
                        SocialManager.getAgents(SocialManager.this).add(socialSdkAgent);
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    /**
     * Rebuilds agentClassNames from XML documents listed under a folder named by a default
     * setting. Each listed string is parsed as XML text rather than as a file name, and the text
     * of its first element with a given tag becomes one class name; a document without that
     * element adds nothing. IO, parser and SAX errors are printed and end the loop, keeping the
     * names added so far, while any other Throwable is logged and rethrown out of init.
     */
    private void loadAgentClasses(Context context) {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 62));
        if (context == null) {
            return;
        }

        // Clearing first keeps names from being added twice if this method runs again.
        agentClassNames.clear();

        // 从asset把所有的xml文件读出来。
        try {
            String configFolder = ConfigFacade.getInstance().getDefaultSetting(StringDecoder.decode(new byte[]{}, 195));
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 185) + configFolder);
            List<String> listAssets = AssetLoader.listResources(context, configFolder);
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 43), TextDecoder.decode(new byte[]{}, 244) + listAssets);
            if (listAssets != null && listAssets.size() != 0) {
                for (String assetXmlContent : listAssets) {
                    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    // getBytes converts the text using the platform's default charset.
                    Document doc = db.parse(new ByteArrayInputStream(assetXmlContent.getBytes()));
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        Logger.logInfo(TextDecoder.decode(new byte[]{}, 229), TextDecoder.decode(new byte[]{}, 106));
                        Element agentNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 89)).item(0);
                        if (agentNode != null) {
                            agentClassNames.add(agentNode.getTextContent());
                            Logger.logInfo(TextDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 253) + agentNode.getTextContent());
                        }
                    }
                }
            } else {
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 93), TextDecoder.decode(new byte[]{}, 205));
                return;
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (ParserConfigurationException parserConfigurationException) {
            parserConfigurationException.printStackTrace();
        } catch (SAXException saxException) {
            saxException.printStackTrace();
        } catch (Throwable throwable) {
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 243));
            throw throwable;
        }
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 57), TextDecoder.decode(new byte[]{}, 156));

    }

    /**
     * Returns the live list rather than a copy, so changes made through it affect getAgent and the
     * lifecycle loops.
     */
    public static List getAgents(SocialManager instance) {
        return instance.agents;
    }
}
