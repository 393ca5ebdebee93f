package talrovik;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog listing the saved configurations of the current lesson.
 * Load returns the chosen one; Delete removes it through the application.
 */
class ConfigsDialog extends JDialog {
    private static ConfigsDialog dialog;
    private static Object value;

    private JList list;

    /**
     * Builds the dialog for the frame of the specified component.
     * @param configs the lesson's saved configurations, shown by name
     */
    static void initialize(TalroVik app, Component comp, Vector configs) {
        dialog = new ConfigsDialog(app, comp, configs);
    }

    /**
     * Shows the dialog and waits for it to close.
     * @return the configuration chosen with Load, or null
     */
    static Object showDialog(Component comp) {
        value = null;
        dialog.setLocationRelativeTo(comp);
        dialog.setVisible(true);
        dialog.dispose();
        return value;
    }

    private ConfigsDialog(final TalroVik app, Component comp, final Vector configs) {
        super(JOptionPane.getFrameForComponent(comp), "Saved Configurations", true);

        list = new JList(configs);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setSelectedIndex(0);

        JButton loadButton = new JButton("Load");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                value = list.getSelectedValue();
                setVisible(false);
            }
        });
        JButton deleteButton = new JButton("Delete");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = list.getSelectedIndex();
                if (index == -1)
                    return;
                // This removes the entry from configs, the list shown here.
                app.deleteUserConfig(index);
                if (configs.size() == 0) {
                    setVisible(false);
                    return;
                }
                list.setListData(configs);
                list.setSelectedIndex(Math.min(index, configs.size() - 1));
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JScrollPane listScroll = new JScrollPane(list);
        listScroll.setPreferredSize(new Dimension(250, 150));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(loadButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(listScroll, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(loadButton);
        pack();
    }
}
