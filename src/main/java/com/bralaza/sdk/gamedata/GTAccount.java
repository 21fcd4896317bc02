/*
 * Keeps the player account profile: one shared current account whose fields are mirrored into a
 * per-account SharedPreferences file, and whose play time is a stored total plus the time since
 * its session started. setAccount picks or swaps the current account. On a swap it loads the new
 * account from storage, folds the old one's play time into storage and posts an AccountSwitch
 * message. The setters update a field, persist the profile and post a message to the dispatcher's
 * push handler. Mission and level timings are stored play-time marks that later calls subtract
 * from the current play time.
 */
package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class GTAccount
  implements Cloneable
{
  /**
   * The account that the trackers attach to their events; setAccount replaces it on a switch, and
   * other classes read it directly.
   */
  static GTAccount currentAccount;
  private int accountType = 0;
  private String accountId = "";
  private String accountName = "";
  private int level = 0;
  private int gender = 0;
  private int age = 0;
  private String gameServer = "";
  /**
   * Play time from earlier sessions in milliseconds; it is updated with compare-and-set loops, so
   * a concurrent change forces a retry instead of being lost.
   */
  private AtomicLong gameDuration = new AtomicLong();
  /**
   * Wall-clock start of the current session; it stays 0 until the account is loaded from storage,
   * and getTime measures elapsed play from it.
   */
  private long sessionStartTime = 0L;

  private static final SharedPreferences getPreferences(Context context, String accountId)
  {
    // One file per account id, so id "42" maps to "hz_gt_a_42".
    return context.getSharedPreferences("hz_gt_a_" + accountId, Context.MODE_PRIVATE);
  }

  /**
   * Writes the profile fields with a synchronous commit; the game server and game_duration are not
   * written here but through TrackerStorage and setGameDuration.
   */
  private static void saveToPreferences(Context context, GTAccount account)
  {
    SharedPreferences prefs = getPreferences(context, account.accountId);
    if (prefs != null)
    {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("accountId", account.accountId);
      editor.putInt("accountType", account.accountType);
      editor.putString("accountName", account.accountName);
      editor.putInt("level", account.level);
      editor.putInt("age", account.age);
      editor.putInt("gender", account.gender);
      editor.commit();
    }
  }

  /**
   * Rebuilds the account last recorded as current, using the id and server that TrackerStorage
   * holds.
   */
  static final GTAccount loadCurrent(Context context)
  {
    String accountId = TrackerStorage.getAccountId();
    return loadFromPreferences(context, accountId, TrackerStorage.getGameServer(accountId));
  }

  /**
   * Always returns a new object; when no preferences come back, every field except id and server
   * keeps its default and sessionStartTime stays 0.
   */
  private static GTAccount loadFromPreferences(Context context, String accountId, String gameServer)
  {
    SharedPreferences prefs = getPreferences(context, accountId);
    GTAccount account = new GTAccount();
    account.accountId = accountId;
    account.gameServer = gameServer;
    if (prefs != null)
    {
      account.accountType = prefs.getInt("accountType", 0);
      account.accountName = prefs.getString("accountName", "");
      account.level = prefs.getInt("level", 0);
      account.age = prefs.getInt("age", 0);
      account.gender = prefs.getInt("gender", 0);
      // An account that never flushed its play time starts from 0.
      long storedDuration = prefs.getLong("game_duration", 0L);
      long current;
      do
      {
        current = account.gameDuration.get();
      }
      while (!account.gameDuration.compareAndSet(current, storedDuration));
      // The new session starts now, so elapsed time from earlier runs is not counted twice.
      account.sessionStartTime = System.currentTimeMillis();
    }
    return account;
  }

  // Stored play time plus the time elapsed since the current session started
  private long getTime()
  {
    // For example, a stored 5000 ms, a session started at 1000 and a current time of 3000 give
    // 5000 + 3000 - 1000 = 7000.
    return this.gameDuration.get() + System.currentTimeMillis() - this.sessionStartTime;
  }

  /**
   * Returns null when the SDK is not initialized or the id is empty. Otherwise it returns the
   * account that is current afterwards, whose profile is saved and whose id is recorded as the
   * last used one.
   */
  public static GTAccount setAccount(String accountId)
  {
    GTAccount account = null;
    if (!GTAgent.isInitialized())
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAccount() # GTAgent not init");
    }
    else if (!TextUtils.isEmpty(accountId))
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAccount() # accountId:" + accountId);
      // An account with no id yet just takes the given id, so nothing is switched or reported.
      if (TextUtils.isEmpty(currentAccount.accountId))
      {
        currentAccount.accountId = accountId;
        account = currentAccount;
      }
      else
      {
        if (accountId.equals(currentAccount.accountId))
        {
          account = currentAccount;
        }
        else
        {
          MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
          Context context = MessageDispatcher.getContext();
          account = loadFromPreferences(context, accountId, TrackerStorage.getGameServer(accountId));
          // The old account's elapsed play time must be flushed before currentAccount is replaced,
          // or it would be lost with the old object.
          currentAccount.setGameDuration();
          AccountSwitch accountSwitch = new AccountSwitch();
          accountSwitch.previousAccount = currentAccount;
          accountSwitch.newAccount = account;
          currentAccount = account;
          // Message code 54 carries both accounts, so the handler sees the previous profile and
          // the new one.
          handler.send(Message.obtain(handler, 54, accountSwitch));
        }
      }
      saveToPreferences(MessageDispatcher.getContext(), account);
      TrackerStorage.saveAccountId(accountId);
    }
    return account;
  }

  /**
   * Shared tail of the plain setters: it persists the profile, then posts code 51 with a profile
   * event for the current session.
   */
  private final void saveAndSend()
  {
    Context context = MessageDispatcher.getContext();
    saveToPreferences(context, this);
    MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
    handler.send(Message.obtain(handler, 51, new PlayerProfileEvent(TrackerStorage.currentSessionId, this)));
  }

  /**
   * Shallow copy used for snapshots sent to the handler; on CloneNotSupportedException the same
   * instance is returned.
   */
  @Override
  public final Object clone()
  {
    Object copy = this;
    try
    {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      System.out.println("Cloning not allowed.");
    }
    return copy;
  }

  public final String getAccountId()
  {
    return this.accountId;
  }

  public final String getAccountName()
  {
    return this.accountName;
  }

  public final int getAccountType()
  {
    return this.accountType;
  }

  public final int getAge()
  {
    return this.age;
  }

  public final String getGameServer()
  {
    return this.gameServer;
  }

  public final int getGender()
  {
    return this.gender;
  }

  public final int getLevel()
  {
    return this.level;
  }

  /**
   * Stores the current play time under a key for each mission id, and getMissionDuration subtracts
   * it later; it does nothing without a dispatcher context.
   */
  final void recordMissionStart(String missionId)
  {
    Context context = MessageDispatcher.getContext();
    if (context != null)
    {
      long playTime = getTime();
      SharedPreferences.Editor editor = getPreferences(context, this.accountId).edit();
      editor.putLong("mission_duration_" + missionId, playTime);
      editor.commit();
    }
  }

  /**
   * Returns the play time since recordMissionStart for this id; for example, a start mark of 10000
   * and a play time of 25000 give 15000. An id with no mark reads 0, so the whole play time is
   * returned, and without a context the result is 0.
   */
  final long getMissionDuration(String missionId)
  {
    long duration = 0L;
    Context context = MessageDispatcher.getContext();
    if (context != null)
    {
      long playTime = getTime();
      duration = playTime - getPreferences(context, this.accountId).getLong("mission_duration_" + missionId, 0L);
    }
    return duration;
  }

  public final void setAccountName(String accountName)
  {
    this.accountName = accountName;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setAccountName() # accountName:" + accountName);
    saveAndSend();
  }

  public final void setAccountType(int accountType)
  {
    this.accountType = accountType;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setAccountType() # accountType:" + accountType);
    saveAndSend();
  }

  /**
   * Unlike the name, type and gender setters, an unchanged age sends no event.
   */
  public final void setAge(int age)
  {
    if (this.age != age)
    {
      this.age = age;
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setAge() # age:" + age);
      saveAndSend();
    }
  }

  /**
   * Folds the elapsed session time into gameDuration, persists it and restarts the session clock.
   * The total is read before sessionStartTime is reset; swapping those two steps would drop the
   * elapsed time.
   */
  public final void setGameDuration()
  {
    Context context = MessageDispatcher.getContext();
    if (context != null)
    {
      long current;
      long total;
      do
      {
        current = this.gameDuration.get();
        total = getTime();
      }
      while (!this.gameDuration.compareAndSet(current, total));
      SharedPreferences.Editor editor = getPreferences(context, this.accountId).edit();
      editor.putLong("game_duration", this.gameDuration.get());
      editor.commit();
      this.sessionStartTime = System.currentTimeMillis();
    }
  }

  /**
   * Empty or unchanged servers are ignored. The server is stored per account through
   * TrackerStorage, and a clone is posted with code 52, so later changes to this object do not
   * alter the message.
   */
  public final void setGameServer(String gameServer)
  {
    if ((!TextUtils.isEmpty(gameServer)) && (!gameServer.equals(this.gameServer)))
    {
      this.gameServer = gameServer;
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setGameServer() # gameServer:" + gameServer);
      TrackerStorage.saveGameServer(this.accountId, this.gameServer);
      saveToPreferences(MessageDispatcher.getContext(), this);
      MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
      handler.send(Message.obtain(handler, 52, clone()));
    }
  }

  public final void setGender(int gender)
  {
    this.gender = gender;
    if (GTAgent.logEnabled)
      Log.d("GTLog", "GTAccount.setGender() # gender:" + gender);
    saveAndSend();
  }

  /**
   * Only a real change counts. The time since the previous level-up is the play time minus the
   * stored levelup_duration mark, which is then moved to now; the first change reads 0 and so
   * reports the whole play time. Without a context the interval stays 0. The code 53 event also
   * carries the current mission id and the old level.
   */
  public final void setLevel(int newLevel)
  {
    long sinceLevelUp = 0L;
    if (this.level != newLevel)
    {
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTAccount.setLevel() # level:" + newLevel);
      int previousLevel = this.level;
      this.level = newLevel;
      Context context = MessageDispatcher.getContext();
      if (context != null)
      {
        long playTime = getTime();
        SharedPreferences prefs = getPreferences(context, this.accountId);
        long lastLevelUp = prefs.getLong("levelup_duration", 0L);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("levelup_duration", playTime);
        editor.commit();
        sinceLevelUp = playTime - lastLevelUp;
      }
      saveToPreferences(MessageDispatcher.getContext(), this);
      MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
      handler.send(Message.obtain(handler, 53, new LevelCompleteEvent(TrackerStorage.currentSessionId, this, GTMission.currentMissionId, previousLevel, sinceLevelUp)));
    }
  }

  /**
   * Named integer values for the account type field.
   */
  public final class GTAccountType
  {
    public static final int GT_Anonymous = 0;
    public static final int GT_ND91 = 5;
    public static final int GT_QQ = 3;
    public static final int GT_QQWeibo = 4;
    public static final int GT_Registered = 1;
    public static final int GT_SinaWeibo = 2;
    public static final int GT_Type1 = 6;
    public static final int GT_Type10 = 15;
    public static final int GT_Type2 = 7;
    public static final int GT_Type3 = 8;
    public static final int GT_Type4 = 9;
    public static final int GT_Type5 = 10;
    public static final int GT_Type6 = 11;
    public static final int GT_Type7 = 12;
    public static final int GT_Type8 = 13;
    public static final int GT_Type9 = 14;

    public GTAccountType()
    {
    }
  }

  /**
   * Named integer values for the gender field.
   */
  public final class GTGender
  {
    public static final int GT_FEMALE = 2;
    public static final int GT_MALE = 1;
    public static final int GT_UNKNOWN = 0;

    public GTGender()
    {
    }
  }

  /**
   * Payload of the code 54 message that setAccount posts when the current account changes.
   */
  static final class AccountSwitch
  {
    public GTAccount previousAccount;
    public GTAccount newAccount;

    AccountSwitch()
    {
    }
  }
}
