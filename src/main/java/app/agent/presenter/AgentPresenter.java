/*
 * Declares the four load operations for store detail, agent card, agent profile and news.
 */
package app.agent.presenter;

public interface AgentPresenter {
    void loadStoreDetail();
    void loadAgentCard(String agentID);
    void loadAgentProfile();
    void loadNews(String wordSearch, String lastUpdate);
}
