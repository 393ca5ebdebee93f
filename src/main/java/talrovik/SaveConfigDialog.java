package talrovik;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the name under which the current configuration is saved.
 */
class SaveConfigDialog extends JDialog {
    private static SaveConfigDialog dialog;
    private static String value;

    private JTextField nameField = new JTextField(20);

    /**
     * Builds the dialog for the frame of the specified component.
     */
    static void initialize(Component comp) {
        dialog = new SaveConfigDialog(comp);
    }

    /**
     * Shows the dialog and waits for it to close.
     * @return the name entered, or null on Cancel or an empty name
     */
    static String showDialog(Component comp) {
        value = null;
        dialog.setLocationRelativeTo(comp);
        dialog.setVisible(true);
        dialog.dispose();
        return value;
    }

    private SaveConfigDialog(Component comp) {
        super(JOptionPane.getFrameForComponent(comp), "Save Configuration", true);

        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = nameField.getText().trim();
                value = (name.length() == 0) ? null : name;
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel namePanel = new JPanel();
        namePanel.add(new JLabel("Name:"));
        namePanel.add(nameField);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(saveButton);
        pack();
    }
}
