/*
 * Runs one sync pass over the accounts from UserDao, strictly one account at a time: a login task
 * starts, and its result launches the user, sites, links-count and balance tasks. Results come
 * back through the TaskListener callbacks, which read data from the shared SessionHolder and set
 * one flag each. When all four flags are set, stored site values are compared with the new ones,
 * alerts are raised for changes, and the next account is requested. The first pass only records
 * baselines, and nothing runs while night mode is active.
 */
package com.seldanex.sape.service;

import android.content.Context;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.MessageLevel;
import com.seldanex.sape.enums.ResultKind;
import com.seldanex.sape.enums.SiteFlag;
import com.seldanex.sape.db.UserDao;
import com.seldanex.sape.tasks.BalanceTask;
import com.seldanex.sape.tasks.LinksCountTask;
import com.seldanex.sape.tasks.LoginTask;
import com.seldanex.sape.tasks.SessionHolder;
import com.seldanex.sape.tasks.SitesTask;
import com.seldanex.sape.tasks.TaskListener;
import com.seldanex.sape.tasks.UserTask;
import com.seldanex.sape.helpers.NightModeChecker;
import com.seldanex.sape.helpers.PrefsHelper;
import com.seldanex.sape.model.AccountInfo;
import com.seldanex.sape.model.BalanceInfo;
import com.seldanex.sape.model.CountSummary;
import com.seldanex.sape.model.SiteInfo;
import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sape.ui.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;

public class SyncManager implements TaskListener {

	/**
	 * Logins and passwords are parallel lists built from the same map, so index i in both refers
	 * to the same account, and currentIndex walks them.
	 */
	private final ArrayList logins;
	private final ArrayList passwords;
	private final NotificationHelper notifier;
	private final NightModeChecker nightModeHelper;
	/**
	 * There is one flag per task launched after login; finishIfReady moves on only when all four
	 * are true, then clears them for the next account.
	 */
	private boolean userLoaded = false;
	private boolean siteLoaded = false;
	private boolean linksLoaded = false;
	private boolean balanceLoaded = false;
	private int accountCount = 0;
	/**
	 * Position of the account being synced; once it reaches accountCount, no further login is
	 * started and the pass ends.
	 */
	private int currentIndex = 0;
	/**
	 * False only on the run that first sets first_start_marker; that whole run stores baselines
	 * instead of comparing and alerting.
	 */
	private boolean startedBefore;
	private Context context;
	private AccountInfo userInfo;
	private HashMap sites;
	private CountSummary linksCount;
	private BalanceInfo balanceInfo;
	private Map accounts;
	private UserDao accountStore;


	public SyncManager(Context context) {
		this.context = context;
		notifier = NotificationHelper.getInstance(context);
		accountStore = new UserDao(context);
		nightModeHelper = new NightModeChecker();

		accounts = accountStore.getLoginMap();
		logins = new ArrayList(accounts.keySet());
		passwords = new ArrayList(accounts.values());
		accountCount = accounts.size();
		// Read before the marker is written below, so the first run keeps startedBefore false even
		// after saving it.
		startedBefore = PrefsHelper.isFlagSet(context, "first_start_marker");

		// In night mode the pass stops here: no login is made and the first-start marker stays
		// unset.
		if (nightModeHelper.isNightActivity(context)) {
			new ToastHelper(context).showError("SAPE: Включен ночной режим");
		} else {
			if (!startedBefore) PrefsHelper.saveBoolean(context, "first_start_marker", true);
			requestNextAccount();
		}
	}

	/**
	 * Синхронизация происходит по порядку для каждого аккаунта
	 * Запрос для следующего аккаунта
	 */
	private void requestNextAccount() {
		// An index past the end means every account has been handled, so the callback chain stops;
		// with no stored accounts nothing is requested.
		if (currentIndex < accountCount) {
			// Result handlers read each account's data from this one shared SessionHolder, so it
			// is reset before each login.
			SessionHolder.getInstance(context).reset();
			/*Запуск первой задачи, в колбаке которой запустятся остальные*/
			new LoginTask(context, this).execute(logins.get(currentIndex), passwords.get(currentIndex), true);
		}
	}

	/**
	 * Обработчик событий
	 * @param event событие
	 * @param login аккаунт
	 * @param url сайт
	 */
	private void notifyEvent(SiteFlag event, String login, String url) {
		// A new Formatter is created per call, because format appends to its buffer and reusing
		// one would join messages.
		Formatter formatter = new Formatter();
		switch (event) {
			case CY:
				// Each alert is gated by a per-site preference keyed as login + url + suffix with
				// no separator, e.g. login u1 and url a.ru check u1a.ruchSiteYandexTic.
				if (PrefsHelper.isFlagSet(context, login + url + "chSiteYandexTic")) {
					notifier.showAlert(MessageLevel.WARNING, formatter.format("%s у сайта %s изменился показатель CY", login, url).toString());
				}
				break;
			case PR:
				if (PrefsHelper.isFlagSet(context, login + url + "chGooglePr")) {
					notifier.showAlert(MessageLevel.WARNING, formatter.format("%s у сайта %s изменился показатель PR", login, url).toString());
				}
				break;
			case DAYS_TO_RECHECK:
				if (PrefsHelper.isFlagSet(context, login + url + "chReIndex")) {
					notifier.showAlert(MessageLevel.WARNING, formatter.format("%s для сайта %s есть возможность запустить переиндексацию", login, url).toString());
				}
				break;
			case COMMENT_ADMIN:
				if (PrefsHelper.isFlagSet(context, login + url + "chMessModerator")) {
					notifier.showAlert(MessageLevel.WARNING, formatter.format("%s для сайта %s модератор оставил замечание", login, url).toString());
				}
				break;
			case FLAG_BLOCKED_IN_YANDEX:
				if (PrefsHelper.isFlagSet(context, login + url + "chBalanceArticleBuyMoney")) {
					notifier.showAlert(MessageLevel.ERROR, formatter.format("%s сайт %s попал под санкции Yandex", login, url).toString());
				}
				break;
			case ERROR:
				notifier.showAlert(MessageLevel.WARNING, formatter.format("%s у вас есть ссылки в статусе Error", login).toString());
				break;
		}
	}

	/**
	 * когда все данные аккаунта получены: оповещение об изменениях
	 * и переход к следующему аккаунту
	 */
	private boolean finishIfReady() {
		// Flags are cleared before saving and advancing, so results of the next account start from
		// a clean state.
		if (userLoaded && balanceLoaded && linksLoaded && siteLoaded) {
			siteLoaded = false;
			balanceLoaded = false;
			linksLoaded = false;
			userLoaded = false;
			// This needs userInfo, sites and linksCount, which are all set once all four flags are
			// true.
			saveSiteState();
			// Advancing and then requesting starts the next login from inside this callback, so
			// accounts are chained rather than looped.
			currentIndex++;
			requestNextAccount();
			return true;
		}

		return false;
	}

	/**
	 * сохранение данных аккаунта
	 */
	private void saveAccountState() {
		// Keys use the login from the stored account list, not userInfo.login, and the values are
		// written on every user result, first run or not.
		PrefsHelper.saveString(context, logins.get(currentIndex) + "balance", userInfo.balance);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "login", userInfo.login);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "amount_earned_today", userInfo.amountEarnedToday);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "amount_result_today", userInfo.amountResultToday);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "seo_nof_links", userInfo.seoNofLinks);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "seo_nof_links_ok", userInfo.seoNofLinksOk);
		PrefsHelper.saveString(context, logins.get(currentIndex) + "amount_spent_today", userInfo.amountSpentToday);
	}

	/**
	 * сохранение данных сайта
	 */
	private void saveSiteState() {
		String login = userInfo.login;
		ArrayList sitesCopy = new ArrayList(sites.keySet());
		for (int i = 0; i < sitesCopy.size(); i++) {
			SiteInfo site = (SiteInfo) sites.get(sitesCopy.get(i));
			String url = site.url;
			// On the first run, every tracked value is stored as a baseline, with no alerts.
			if (!startedBefore) {
				PrefsHelper.saveString(context, login + url + "cy", site.cyValue);
				PrefsHelper.saveString(context, login + url + "pr", site.pr);
				PrefsHelper.saveString(context, login + url + "comment_admin", site.commentAdmin);
				PrefsHelper.saveString(context, login + url + "flag_blocked_in_yandex", site.flagBlockedInYandex);
				PrefsHelper.saveString(context, login + url + "days_to_recheck", site.daysToRecheck);
			} else {
				// On later runs, each field that differs from its stored string is saved and
				// reported once, so an unchanged value does not alert again.
				if (!PrefsHelper.getString(context, login + url + "cy").equals(site.cyValue)) {
					PrefsHelper.saveString(context, login + url + "cy", site.cyValue);
					notifyEvent(SiteFlag.CY, login, url);
				}
				if (!PrefsHelper.getString(context, login + url + "pr").equals(site.pr)) {
					PrefsHelper.saveString(context, login + url + "pr", site.pr);
					notifyEvent(SiteFlag.PR, login, url);
				}
				if (!PrefsHelper.getString(context, login + url + "comment_admin").equals(site.commentAdmin)) {
					PrefsHelper.saveString(context, login + url + "comment_admin", site.commentAdmin);
					notifyEvent(SiteFlag.COMMENT_ADMIN, login, url);
				}
				if (!PrefsHelper.getString(context, login + url + "flag_blocked_in_yandex").equals(site.flagBlockedInYandex)) {
					PrefsHelper.saveString(context, login + url + "flag_blocked_in_yandex", site.flagBlockedInYandex);
					notifyEvent(SiteFlag.FLAG_BLOCKED_IN_YANDEX, login, url);
				}
				if (!PrefsHelper.getString(context, login + url + "days_to_recheck").equals(site.daysToRecheck)) {
					PrefsHelper.saveString(context, login + url + "days_to_recheck", site.daysToRecheck);
					notifyEvent(SiteFlag.DAYS_TO_RECHECK, login, url);
				}
			}
		}
		if (!startedBefore) {
			PrefsHelper.saveString(context, login + "ERROR", String.valueOf(linksCount.getFourthCount()));
		} else {
			if (!PrefsHelper.getString(context, login + "ERROR").equals(String.valueOf(linksCount.getFourthCount()))) {
				// Only a nonzero new count is saved and reported; a drop to zero leaves the stored
				// value, so stored 3, then 0, then 3 again raises no alert, while a later 5 does.
				if (linksCount.getFourthCount() > 0) {
					PrefsHelper.saveString(context, login + "ERROR", String.valueOf(linksCount.getFourthCount()));
					notifyEvent(SiteFlag.ERROR, login, "");
				}
			}
		}
	}

	/**
	 * Обработчики результатов завершения задачи
	 * @param result результат
	 */
	@Override
	public void onResult(ResultKind result) {
		// Results may arrive in any order; each data result sets its flag, keeps its data and
		// calls finishIfReady, and only the last of the four completes the account.
		switch (result) {
			case RESULT_BALANCE:
				balanceLoaded = true;
				balanceInfo = SessionHolder.getInstance(context).getBalance();
				/*проверить завершение работы с аккаунтом*/
				finishIfReady();
				break;
			case RESULT_LINKS:
				linksLoaded = true;
				linksCount = SessionHolder.getInstance(context).getLinksCount();
				/*проверить завершение работы с аккаунтом*/
				finishIfReady();
				break;
			case RESULT_LOGIN:
				/*выполнение дальнейших заданий*/
				new UserTask(context, this).execute();
				new SitesTask(context, this).execute();
				new LinksCountTask(context, this).execute();
				new BalanceTask(context, this).execute();
				break;
			case RESULT_SITE:
				siteLoaded = true;
				sites = SessionHolder.getInstance(context).getCache();
				/*проверить завершение работы с аккаунтом*/
				finishIfReady();
				break;
			case RESULT_USER:
				// Account fields are saved here, before finishIfReady, because saveAccountState
				// keys them by currentIndex, which finishIfReady may advance.
				userLoaded = true;
				userInfo = SessionHolder.getInstance(context).getInfo();
				/*сохранение состояния*/
				saveAccountState();
				/*проверить завершение работы с аккаунтом*/
				finishIfReady();
				break;
		}
	}

	/**
	 * обработчик ошибок
	 * @param error тип ошибки
	 * @param message сообщение
     */
	@Override
	public void onError(ErrorKind error, String message) {
		Formatter formatter = new Formatter();
		switch (error) {
			// Only login failures are reported; other error kinds are ignored. A failed login ends
			// with the task's null-data report, which moves on to the next account.
			case ERROR_LOGIN:
				// The alert names the account at currentIndex, which still points at the account
				// whose login failed.
				notifier.showAlert(MessageLevel.ERROR, formatter.format("Ошибка авторизации для аккаунта: %s", logins.get(currentIndex)).toString());
				// Only this exact message advances to the next account; any other login error
				// message just shows the alert.
				if ((ErrorKind.ERROR_LOGIN + " : null data").equals(message)) {
					currentIndex++;
					requestNextAccount();
				}
				break;
		}
	}

}
