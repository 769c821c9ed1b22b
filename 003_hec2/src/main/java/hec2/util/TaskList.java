package hec2.util;

/**
 * The task list of the program (Tools &gt; Task List...): the java and ras processes of the
 * machine, which can be refreshed and killed.
 */
public class TaskList extends AbstractTaskList
{
	private static final String FRAME_ICON = "Images/TaskList.gif";

	public TaskList()
	{
		super(Hec2I18n.getI18n("TaskList.Title").getText());
	}

	@Override
	protected String getFrameIcon()
	{
		return FRAME_ICON;
	}
}
